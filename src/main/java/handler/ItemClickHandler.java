package handler;

import item.ListItem;
import kotlin.jvm.functions.Function1;

/** Called with the list item that was tapped. */
public interface ItemClickHandler extends Function1<ListItem, Object> {
}

package handler;

import item.ListItem;

/** Called with the list item that was tapped. */
public interface ItemClickHandler extends C4.l_2<ListItem, Object> {
}

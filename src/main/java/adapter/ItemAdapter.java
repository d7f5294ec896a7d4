package adapter;

import handler.ItemClickHandler;

/** A list of ListItems; onItemClick, when set, gets each tapped item. */
public class ItemAdapter {
    public ItemClickHandler onItemClick;
}

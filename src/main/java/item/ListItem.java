package item;

/** An entry of an ItemAdapter list; a tap on it goes to the adapter's onItemClick. */
public class ListItem {
}

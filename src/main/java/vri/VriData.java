package vri;

import java.util.ArrayList;

/** Traffic-light (VRI) data: the points and the paths between them, stored by DatabaseManager.storeVriData. */
public final class VriData {
    public final ArrayList points = new ArrayList();
    public final ArrayList paths = new ArrayList();
}

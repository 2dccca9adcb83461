/*
 * Pairs an item with a SQLHelp built from Main's shared connection, so later SQL work can act on
 * that item.
 */
package me.cyvirel.moreitems.Managers;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.SQL.SQLHelp;

public class ItemManagerSQL {

    private MoreItemsItem moreItemsItem;
    private SQLHelp sqlHelp;

    private boolean useMySQL;

    public ItemManagerSQL(MoreItemsItem moreItemsItem) {
        this.moreItemsItem = moreItemsItem;
        sqlHelp = new SQLHelp(Main.getConnection(), moreItemsItem);
    }

}

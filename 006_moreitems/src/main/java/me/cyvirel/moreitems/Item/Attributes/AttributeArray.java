/*
 * Pairs an attribute with the values that follow its name in a split attribute line. Both
 * constructors drop the first element, so only the arguments are kept; the one-argument
 * constructor also resolves the attribute from that first element by name.
 */
package me.cyvirel.moreitems.Item.Attributes;

import java.util.Arrays;
import java.util.Vector;

import me.cyvirel.moreitems.MoreItems;

public class AttributeArray {
    private Attribute attribute;
    private String[] array;

    public AttributeArray(Attribute attribute, String[] array){
        this.attribute = attribute;
        Vector<String> vector = new Vector<>(Arrays.asList(array));
        // Removes the leading name, so ["Dodge","25"] is stored as ["25"]; an empty input array
        // makes this removal throw.
        vector.remove(0);
        this.array = vector.toArray(new String[vector.size()]);
    }

    public AttributeArray(String[] array){
        this.attribute = MoreItems.getMoreItems().getAttributeManager().getAttribute(array[0]);
        Vector<String> vector = new Vector<>(Arrays.asList(array));
        vector.remove(0);
        this.array = vector.toArray(new String[vector.size()]);
    }

    public String[] getArray(){
        return array;
    }

    public Attribute getAttribute(){
        return attribute;
    }

}

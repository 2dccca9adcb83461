/*
 * Describes an item material either by Bukkit Material or by numeric id, each with a data byte. It
 * also parses the "name:data" or "id:data" text form. When the material is read, a nonzero id
 * takes precedence over the stored material.
 */
package me.cyvirel.moreitems.Item;

import org.bukkit.Material;

public class MoreItemsMaterial {
    private Material material;
    /**
     * 0 means no numeric id was given; the Material-based constructors leave it at 0.
     */
    private int id = 0;
    private byte data = 0;

    public MoreItemsMaterial(Material material, byte data){
        this.material = material;
        this.data = data;
    }

    public MoreItemsMaterial(Material material){
        this.material = material;
    }

    public MoreItemsMaterial(int id, byte data){
        this.id = id;
        this.data = data;
    }

    public int getId(){
        return id;
    }

    public Material getMaterial(){
        if (getId() != 0){
            // Resolves the id through Bukkit's numeric-id lookup, which can return null for an id
            // it does not know.
            return Material.getMaterial(getId());
        }
        return material;
    }

    public byte getData(){
        return data;
    }

    @Override
    public String toString(){
        if (getMaterial() != null){
            return getMaterial().toString() + ":" + getData();
        }
        else if (getId() != 0){
            return getId() + ":" + getData();
        }
        // Also reached for an unknown material name or an id of 0, since both leave no material
        // and no id.
        return "NOT FOUND";
    }

    public static MoreItemsMaterial toMoreItemsMaterial(String args){
        if (args == null) return null;
        String[] array = args.split(":");
        // "WOOL:14" fails integer parsing and is looked up as a material name with data 14, while
        // "35:14" becomes id 35 with data 14. A data part that is not a byte number makes
        // Byte.valueOf throw out of this method.
        if (1 < array.length){
//            Data, 2
//            Check for id or material
            int id;
            try{
                id = Integer.parseInt(array[0]);
            }
            catch (NumberFormatException e){
//                Material
                return new MoreItemsMaterial(Material.getMaterial(array[0]), Byte.valueOf(array[1]));
            }
//            id
            return new MoreItemsMaterial(id, Byte.valueOf(array[1]));
        }
        else{
//            No Data, 1
//            Check for id or material
            int id;
            try{
                id = Integer.parseInt(array[0]);
            }
            catch (NumberFormatException e){
//                Material
                return new MoreItemsMaterial(Material.getMaterial(array[0]), (byte)0);
            }
//            id
            return new MoreItemsMaterial(id, (byte)0);
        }
    }
}

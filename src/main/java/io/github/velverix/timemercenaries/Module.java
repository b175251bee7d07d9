/*
 * Describes a module placed by row and column, with the names it requires and the items that
 * unlock it. Its index is the size of TimeMercenaries.moduleArray at construction, so it matches
 * the module's position only if it is appended next. Its color is fixed from the row.
 */
package io.github.velverix.timemercenaries;

import net.minecraft.world.item.Item;

public class Module {
    public final String name;
    public final int index;
    public final int row;
    public final int column;
    public final int color;
    public final String[] requirements;
    public final MissionItem[] unlockItems;
    public final Item itemTexture;
    public final String description;

    public Module(String name, int row, int column, String[] requirements, Item itemTexture, MissionItem[] unlockItems, String description) {
        this.index = TimeMercenaries.moduleArray.size();
        this.name = name;
        this.row = row;
        this.column = column;
        this.color = getModuleColor(row);
        this.requirements = requirements;
        this.itemTexture = itemTexture;
        this.unlockItems = unlockItems;
        this.description = description;
    }


    public int getModuleColor(int row){
          // Rows 0 and 1 are white, 2 and 3 green, 4 and 5 blue, and 6 upward red; row 3 gives
          // 0x00ff00.
          if(row < 2){
            return 0xffffff;
        }
          else if(row < 4){
            return 0x00ff00;
        }
        else if(row < 6){
            return 0x0030ff;
        }
        else return 0xff0000;
    }

}

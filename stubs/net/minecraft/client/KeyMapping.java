// Stand-in for the game (not its real code): a named key with a count of presses not yet handled.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }
    public Category getCategory() { return category; }

    /** The key's name as shown to players: letters and digits as themselves, a few named keys, else its code. */
    public Component getTranslatedKeyMessage() {
        String shown = switch (key) {
            case 32 -> "Space";
            case 340 -> "Left Shift";
            case 341 -> "Left Control";
            default -> (key >= 48 && key <= 57) || (key >= 65 && key <= 90) ? String.valueOf((char) key) : "Key " + key;
        };
        return Component.literal(shown);
    }

    /** The key went down once. */
    public void click() { clicks++; }

    /** Takes one unhandled press, if there is one. */
    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}

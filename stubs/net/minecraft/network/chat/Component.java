// Stand-in for the game (not its real code): literal or translatable text, resolved against the loaded lang table.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

import org.jspecify.annotations.Nullable;

public final class Component {
    private final @Nullable String literal;
    private final String key;
    private final Object[] args;
    private ChatFormatting style = ChatFormatting.WHITE;

    private Component(@Nullable String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(text, "", new Object[0]); }

    public static Component translatable(String key, Object... args) { return new Component(null, key, args); }

    public Component withStyle(ChatFormatting f) { style = f; return this; }

    public ChatFormatting getStyle() { return style; }

    public String getKey() { return key; }

    public String getString() {
        if (literal != null) return literal;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // Any pattern String.format rejects, such as a %s with no argument, throws here; the game
        // parses translation patterns itself and shows a bad one as plain text.
        return String.format(Language.get(key), shown);
    }

    public FormattedCharSequence getVisualOrderText() { return new FormattedCharSequence(getString()); }

    @Override public String toString() { return getString(); }
}

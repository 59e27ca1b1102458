// Stand-in for the game (not its real code): a namespaced id such as "cosyskies:spinner".
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    @Override public String toString() { return namespace + ":" + path; }
}

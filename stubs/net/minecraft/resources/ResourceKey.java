// Stand-in for Minecraft, written for this project: a typed key, such as a dimension's.
package net.minecraft.resources;

/**
 * Only the id; Minecraft's key also names its registry.
 */
public record ResourceKey<T>(Identifier identifier) {}

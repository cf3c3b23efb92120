// Stand-in for Minecraft, written for this project: a text colour.
package net.minecraft;

/**
 * Only RED here; Minecraft's enum has every colour and format.
 */
public enum ChatFormatting {
    RED
}

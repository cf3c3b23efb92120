// Stand-in for Minecraft, written for this project: a registered value with its id.
package net.minecraft.core;

public class Holder<T> {
    private final String registeredName;
    private final T value;

    public Holder(String registeredName, T value) {
        this.registeredName = registeredName;
        this.value = value;
    }

    public T value() {
        return value;
    }

    public String getRegisteredName() {
        return registeredName;
    }
}

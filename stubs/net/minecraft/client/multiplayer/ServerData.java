// Stand-in for Minecraft, written for this project: the multiplayer server joined, by its address.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}

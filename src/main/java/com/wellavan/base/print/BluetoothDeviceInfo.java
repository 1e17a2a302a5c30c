/*
 * Mutable holder for a Bluetooth device's name, address, bond state and type.
 */
package com.wellavan.base.print;

public class BluetoothDeviceInfo {
    public String name = "";
    public String address = "";
    public int bondState;
    public int type = 0;
}

// Stand-in for the Wi-Fi scale pairing library the app imports as com.torravel.foreign.wifidevice.pair
// (a phone-side "smart config" SDK that no registry serves and the tree does not hold). The answer of a
// paired scale: its MAC and the address it answered from.
package com.torravel.foreign.wifidevice.pair;

/**
 * A scale that answered a pairing run: its MAC as 12 hex digits without separators (upper case)
 * and the address the answer came from.
 */
public class ScanResult {

    private final String mac;
    private final String address;

    public ScanResult(String mac, String address) {
        this.mac = mac;
        this.address = address;
    }

    public String getMac() {
        return mac;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "ScanResult{mac=" + mac + ", address=" + address + "}";
    }
}

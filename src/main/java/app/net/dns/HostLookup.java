/*
 * OkHttp Dns that resolves a name with InetAddress.getAllByName and reorders the result so that
 * all IPv4 addresses come before the IPv6 ones. A caller that takes the list in order therefore
 * sees IPv4 first.
 */
package app.net.dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class HostLookup implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            List<InetAddress> addresses = new ArrayList<>();
            // Add resolved addresses to list
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                // IPv4 addresses go to the front
                if (address instanceof Inet4Address) {
                    // Inserting at index 0 also reverses the IPv4 order: resolved A1, B(v6), A2
                    // becomes A2, A1, B. IPv6 addresses keep their order.
                    addresses.add(0, address);
                    String message = "lookup v4 : " + address;
                } else {
                    addresses.add(address);
                    String message = "lookup v6 : " + address;
                }
            }

            return addresses;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}

/*
 * Builds DNS query packets by hand and sends each over UDP with a 3-second receive timeout.
 * getListOfMxLookupDomains asks the active network's DNS servers in order and stops at the first
 * valid reply. queryMx builds and sends one query. parseMxAnswers reads the header counts, skips
 * the questions and collects the exchange names of the MX answers, using skipName and readName to
 * handle compressed names.
 */
package com.meltarix.portal.setup;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Asks the active network's DNS servers for the MX records of a domain (one UDP query per server
 * until one answers).
 */
class MxLookupExecutor {

    private static final int DNS_PORT = 53;
    private static final int TYPE_MX = 15;
    private static final int TIMEOUT_MS = 3000;

    private final ConnectivityManager connectivityManager;

    MxLookupExecutor(final ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * @return each MX host of the domain followed by its last two labels ("mx01.mail.example.com",
     * "example.com"), in the order of the answer; empty when there are no MX records
     * @throws IOException when no DNS server answered
     */
    List<String> getListOfMxLookupDomains(final String domain) throws IOException {
        final Network network = connectivityManager.getActiveNetwork();
        final LinkProperties linkProperties = network == null ? null : connectivityManager.getLinkProperties(network);
        // No active network, no link properties or an empty server list all fail here, before any
        // packet is sent.
        if (linkProperties == null || linkProperties.getDnsServers().isEmpty()) {
            throw new IOException("No DNS server");
        }
        IOException failure = null;
        for (final InetAddress server : linkProperties.getDnsServers()) {
            try {
                final List<String> result = new ArrayList<>();
                for (final String host : queryMx(server, domain)) {
                    result.add(host);
                    final String[] labels = host.split("\\.");
                    if (labels.length > 2) {
                        // For "mx01.mail.example.com" the split gives four labels, so
                        // "example.com" is added after it. The host "example.com" has only two
                        // labels and is added only once.
                        result.add(labels[labels.length - 2] + "." + labels[labels.length - 1]);
                    }
                }
                // The first server that answers wins, even with an empty list; later servers are
                // not asked.
                return result;
            } catch (IOException e) {
                failure = e;
            }
        }
        // Reached only after every server has failed; the exception from the last one is rethrown.
        // With three servers that all time out, this takes about 9 seconds.
        throw failure;
    }

    private static List<String> queryMx(final InetAddress server, final String domain) throws IOException {
        // nextInt(0xFFFF) gives 0 to 65534. The two writes below store its high byte and then its
        // low byte, so 0x1234 becomes 0x12 followed by 0x34.
        final int id = new Random().nextInt(0xFFFF);
        final ByteArrayOutputStream query = new ByteArrayOutputStream();
        query.write(id >> 8);
        query.write(id);
        query.write(new byte[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 0}); // recursion desired, one question
        // Each label is written as its length byte followed by its ASCII bytes, so "example.com"
        // becomes 7, "example", 3, "com".
        for (final String label : domain.split("\\.")) {
            final byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            query.write(bytes.length);
            query.write(bytes);
        }
        query.write(new byte[]{0, 0, TYPE_MX, 0, 1});
        final byte[] request = query.toByteArray();
        final byte[] response = new byte[4096];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, server, DNS_PORT));
            final DatagramPacket packet = new DatagramPacket(response, response.length);
            socket.receive(packet);
            return parseMxAnswers(response, packet.getLength(), id);
        }
    }

    static List<String> parseMxAnswers(final byte[] msg, final int length, final int id) throws IOException {
        // A reply shorter than the 12-byte header, or one with a different ID, is rejected with an
        // IOException, which makes the caller try the next server.
        if (length < 12 || u16(msg, 0) != id) {
            throw new IOException("Unexpected DNS answer");
        }
        final int questions = u16(msg, 4);
        final int answers = u16(msg, 6);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            pos = skipName(msg, pos) + 4;
        }
        final List<String> hosts = new ArrayList<>();
        for (int i = 0; i < answers && pos < length; i++) {
            pos = skipName(msg, pos);
            final int type = u16(msg, pos);
            // After the name, the record's fixed part is the type at pos, then the class, then a
            // 4-byte TTL, with the data length at pos + 8; the data itself starts at pos + 10.
            final int dataLength = u16(msg, pos + 8);
            if (type == TYPE_MX) {
                hosts.add(readName(msg, pos + 12)); // after type, class, ttl, length, preference
            }
            // Records of any other type are stepped over by their data length; a 30-byte data
            // field moves pos on by 40 bytes.
            pos += 10 + dataLength;
        }
        return hosts;
    }

    private static int u16(final byte[] msg, final int pos) {
        return ((msg[pos] & 0xFF) << 8) | (msg[pos + 1] & 0xFF);
    }

    private static int skipName(final byte[] msg, int pos) {
        while ((msg[pos] & 0xFF) != 0) {
            // A byte with both top bits set starts a 2-byte pointer, which ends the name in place.
            if ((msg[pos] & 0xC0) == 0xC0) {
                return pos + 2;
            }
            pos += (msg[pos] & 0xFF) + 1;
        }
        return pos + 1;
    }

    private static String readName(final byte[] msg, int pos) {
        final StringBuilder name = new StringBuilder();
        int jumps = 0;
        while ((msg[pos] & 0xFF) != 0 && jumps < 16) {
            if ((msg[pos] & 0xC0) == 0xC0) {
                // The pointer's low 6 bits and the next byte form the offset to continue at. At
                // most 16 jumps are followed, so a loop of pointers still ends.
                pos = ((msg[pos] & 0x3F) << 8) | (msg[pos + 1] & 0xFF);
                jumps++;
                continue;
            }
            final int labelLength = msg[pos] & 0xFF;
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(msg, pos + 1, labelLength, StandardCharsets.US_ASCII));
            pos += labelLength + 1;
        }
        return name.toString().toLowerCase(java.util.Locale.ROOT);
    }
}

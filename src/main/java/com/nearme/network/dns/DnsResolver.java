/*
 * Resolves hostnames for OkHttp in stages, returning at the first stage that produces a list. IP
 * literals are wrapped directly, then DnsCache records are tried, then an A-record query goes to
 * each server from DnsServerPool, and last the system resolver is called via
 * InetAddress.getAllByName. A successful public answer is written to DnsCache, so later lookups
 * stop at the cache. The public stage runs only when NetworkEnv.isSecure() holds and the host is
 * not marked failing. When that stage yields nothing while the network is available, the host is
 * marked failed, and later lookups go from the cache straight to the system resolver.
 */
package com.nearme.network.dns;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.dns.cache.DnsCache;
import com.nearme.network.dns.cache.DnsUtils;
import com.nearme.network.dns.record.DnsRecord;
import com.nearme.network.dns.server.DnsServer;
import com.nearme.network.dns.server.DnsServerPool;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.NetworkEnv;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.security.SecureRandom;
import java.util.List;

import okhttp3.Dns;

import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;
import org.minidns.record.A;
import org.minidns.record.Data;
import org.minidns.record.Record;
import org.minidns.source.NetworkDataSource;

public final class DnsResolver implements Dns {

    /**
     * One shared generator supplies a new ID for every outgoing query.
     */
    private static final SecureRandom QUERY_ID_RANDOM = new SecureRandom();

    /**
     * Each override passes straight through to NetworkDataSource; the byte constructor ignores its
     * argument and only calls the private one.
     */
    private final class PublicDnsProbe extends NetworkDataSource {
        private PublicDnsProbe() {
        }

        PublicDnsProbe(byte b) {
            this();
        }

        @Override
        protected final DnsMessage queryUdp(DnsMessage message, InetAddress inetAddress, int port) throws IOException {
            return super.queryUdp(message, inetAddress, port);
        }

        @Override
        protected final DnsMessage queryTcp(DnsMessage message, InetAddress inetAddress, int port) throws IOException {
            return super.queryTcp(message, inetAddress, port);
        }

        @Override
        public final DnsMessage query(DnsMessage message, InetAddress inetAddress, int port) throws IOException {
            return super.query(message, inetAddress, port);
        }
    }

    private static ArrayList<InetAddress> lookupCache(String host) {
        ArrayList<InetAddress> arrayList = new ArrayList<>();
        DnsRecord record = DnsCache.getRecord(host);
        // No record, or one without addresses, returns null so lookup moves on. Any non-null list
        // ends the lookup chain, even an empty one left after every conversion failed.
        if (record == null || !record.hasAddresses()) {
            return null;
        }
        for (DnsRecord.ResolvedAddress resolvedAddress : record.getAddresses()) {
            try {
                // getByAddress attaches the hostname to the cached bytes without another DNS
                // query.
                InetAddress byAddress = InetAddress.getByAddress(resolvedAddress.getHost(), resolvedAddress.getIp());
                arrayList.add(byAddress);
                NetLog.info("DNS", "cache lookup host=" + host + " ip=" + byAddress.getHostAddress());
            } catch (Exception e) {
                NetLog.warn("DNS", "cache lookup host error=" + e.getMessage());
            }
        }
        return arrayList;
    }

    private ArrayList<InetAddress> lookupPublic(String host, boolean skip) {
        if (skip) {
            return null;
        }
        ArrayList<InetAddress> addresses = new ArrayList<>();
        PublicDnsProbe publicDnsProbe = new PublicDnsProbe((byte) 0);
        // Servers are tried in pool order, and the first response with a non-empty answer section
        // wins; the remaining servers are not queried.
        for (DnsServer dnsServer : DnsServerPool.getServers()) {
            DnsMessage.Builder queryBuilder = DnsMessage.builder().setQuestion(new Question(host, Record.TYPE.A)).setId(QUERY_ID_RANDOM.nextInt()).setRecursionDesired(true).setOpcode(DnsMessage.OPCODE.QUERY).setResponseCode(DnsMessage.RESPONSE_CODE.NO_ERROR);
            long startTime = System.currentTimeMillis();
            try {
                // The server address is parsed from its IP string, and the port comes from the
                // server's getWeight() value.
                DnsMessage response = publicDnsProbe.query(queryBuilder.build(), InetAddress.getByName(dnsServer.getIp()), dnsServer.getWeight());
                if (response != null) {
                    if (response.answerSection.size() > 0) {
                        List<DnsRecord.ResolvedAddress> resolved = new ArrayList<>();
                        for (Record<? extends Data> answer : response.answerSection) {
                            // Only A records are kept. A reply holding just a CNAME answer returns
                            // an empty list and caches a record without addresses, which
                            // lookupCache later treats as a miss.
                            if (answer.payloadData.getType() == Record.TYPE.A && (answer.payloadData instanceof A)) {
                                byte[] address = ((A) answer.payloadData).getIp();
                                addresses.add(InetAddress.getByAddress(host, address));
                                resolved.add(new DnsRecord.ResolvedAddress(host, address));
                                long answerTime = System.currentTimeMillis();
                                NetLog.info("DNS", "public lookup ,dns=" + dnsServer.getName() + " host=" + host + " ip=" + answer.payloadData.toString() + " ts=" + (answerTime - startTime));
                            }
                        }
                        // Writing to DnsCache lets the next lookup for this host stop at the cache
                        // stage.
                        DnsCache.putRecord(host, new DnsRecord(host, resolved, dnsServer));
                        return addresses;
                    }
                }
            } catch (IOException e) {
                // An IOException, including one from parsing the server IP, is logged with its
                // elapsed time, and the next server is tried.
                long failTime = System.currentTimeMillis();
                NetLog.warn("DNS", "public lookup host=" + host + " err:" + e.getMessage() + " ts=" + (failTime - startTime));
            }
        }
        return null;
    }

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        boolean skipPublicDns;
        if (DnsUtils.isIpAddress(hostname)) {
            NetLog.info("DNS", "lookup hostname = ip  direct return ");
            return Arrays.asList(InetAddress.getByName(hostname));
        }
        ArrayList<InetAddress> lookupCache = lookupCache(hostname);
        if (lookupCache != null) {
            return lookupCache;
        }
        NetLog.info("DNS", "lookup from cache fail");
        // Public DNS is skipped when NetworkEnv.isSecure() is false or the host is marked failing,
        // leaving only the system resolver.
        if (NetworkEnv.isSecure() && !DnsCache.isHostFailing(hostname)) {
            skipPublicDns = false;
        } else {
            skipPublicDns = true;
        }
        ArrayList<InetAddress> lookupPublic = lookupPublic(hostname, skipPublicDns);
        if (lookupPublic != null) {
            return lookupPublic;
        }
        NetLog.info("DNS", "lookup from public dns fail");
        // Marking happens only while the network is available, so an offline failure does not push
        // the host off public DNS later.
        if (NetworkUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            DnsCache.markHostFailed(hostname);
        }
        ArrayList<InetAddress> addresses = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        // getAllByName throws UnknownHostException itself when system resolution fails, so the
        // final throw is reached only for an empty array.
        InetAddress[] allByName = InetAddress.getAllByName(hostname);
        if (allByName != null && allByName.length > 0) {
            addresses.addAll(Arrays.asList(allByName));
            for (InetAddress inetAddress : allByName) {
                long lookupTime = System.currentTimeMillis();
                NetLog.info("DNS", "local lookup host=" + hostname + " ip=" + inetAddress.getHostAddress() + " ts=" + (lookupTime - startTime));
            }
        } else {
            addresses = null;
        }
        if (addresses != null) {
            return addresses;
        }
        NetLog.info("DNS", "lookup from local dns fail");
        throw new UnknownHostException("Public & Local all parse fail:".concat(String.valueOf(hostname)));
    }
}

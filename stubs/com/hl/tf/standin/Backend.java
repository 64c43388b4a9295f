// Stand-in for the app's backend server (which cannot be had): the IServices calls the app makes, done on members,
// sessions, photos, profile videos, greetings, follows, visits, feedback, reports, verification codes, orders and
// uploaded files kept in memory for its run. Messages go through ImServer, which keeps them; a reply needs the message
// service (T1002). Served over HTTP by ThriftHttpServer.
package com.hl.tf.standin;

import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.ActiveBean;
import com.hl.tf.protocol.ActiveResult;
import com.hl.tf.protocol.AttentionReq;
import com.hl.tf.protocol.AttentionResult;
import com.hl.tf.protocol.ChargeBean;
import com.hl.tf.protocol.ChargeOrderReq;
import com.hl.tf.protocol.ChargeResult;
import com.hl.tf.protocol.FeekBackBean;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.IServices;
import com.hl.tf.protocol.ImpeachBean;
import com.hl.tf.protocol.Location;
import com.hl.tf.protocol.LoginBean;
import com.hl.tf.protocol.PageBean;
import com.hl.tf.protocol.PicBean;
import com.hl.tf.protocol.PullReq;
import com.hl.tf.protocol.RecommendReq;
import com.hl.tf.protocol.SearchResult;
import com.hl.tf.protocol.SendBean;
import com.hl.tf.protocol.UpgradeResult;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;
import com.hl.tf.protocol.VisitResult;
import com.hl.tf.protocol.VideoBean;
import com.hl.tf.protocol.VisitUserBean;
import com.tim.packet.TimMBean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend implements IServices.Iface {
    /** Fields only the server sets: an edit never changes them. */
    private static final Set<UserBeanBase._Fields> SERVER_BASE = EnumSet.of(UserBeanBase._Fields.ID,
            UserBeanBase._Fields.HEADIMAGE, UserBeanBase._Fields.VERIFYMOBILE, UserBeanBase._Fields.VERIFYIDCARD,
            UserBeanBase._Fields.SVIPDAYS, UserBeanBase._Fields.VIPDAYS, UserBeanBase._Fields.PHONE,
            UserBeanBase._Fields.DISTANCE);
    private static final Set<UserBeanDetails._Fields> SERVER_DETAILS = EnumSet.of(UserBeanDetails._Fields.UBB,
            UserBeanDetails._Fields.PICTRUES);
    /** Plans per type (1 message service, 2 super VIP): id, name, description, price in cents, hot. */
    private static final Object[][] PLANS = {
            {1, 101, "1个月", "30天内可回复所有来信", 3000, 0},
            {1, 102, "3个月", "90天内可回复所有来信", 6800, 1},
            {1, 103, "12个月", "365天内可回复所有来信", 19800, 0},
            {2, 201, "1个月", "30天内可查看联系方式和关注我的人", 5000, 0},
            {2, 202, "3个月", "90天内可查看联系方式和关注我的人", 12800, 1},
            {2, 203, "12个月", "365天内可查看联系方式和关注我的人", 36800, 0}};

    private static class Member {
        int id;
        UserBeanDetails details;
        String imei, session, token;
        Double lat, lon;
        final List<PicBean> idCards = new ArrayList<>();
    }

    private final ImServer im;
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<String, Integer> byImei = new HashMap<>();
    private final Map<String, Integer> bySession = new HashMap<>();
    /** follower → (followed → time), in order of following. */
    private final Map<Integer, LinkedHashMap<Integer, Long>> follows = new HashMap<>();
    /** host → (visitor → time of the last visit), oldest first. */
    private final Map<Integer, LinkedHashMap<Integer, Long>> visits = new HashMap<>();
    /** Topic feed: member → time published, oldest first. */
    private final LinkedHashMap<Integer, Long> feed = new LinkedHashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String[]> orders = new ArrayList<>();
    /** "from>to" for every member who has written to another. */
    private final Set<String> wrote = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String fileBase = "";

    public Backend(ImServer im) {
        this.im = im;
    }

    synchronized void setFileBase(String fileBase) {
        this.fileBase = fileBase;
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The IM password of a member is one of its session ids. */
    public synchronized boolean imLogin(String memberId, String password) {
        Integer id = password == null ? null : bySession.get(password);
        return id != null && id.toString().equals(memberId);
    }

    /** What a completed purchase would do (no payment is ever completed here): sets a member's days of service. */
    public synchronized void setVipDays(int memberId, int vipdays, int svipdays) {
        members.get(memberId).details.getUbb().setVipdays(vipdays).setSvipdays(svipdays);
    }

    /** The ID-card photos a member sent for review. */
    public synchronized List<PicBean> idCards(int memberId) {
        return new ArrayList<>(members.get(memberId).idCards);
    }

    /** Feedback received, oldest first: {member id, content, time}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Reports received, oldest first: {member id, reported member id, content, time}. */
    public synchronized List<String[]> reports() {
        return new ArrayList<>(reports);
    }

    // ---- helpers

    private static AckBean ok() {
        return new AckBean().setStatus(200).setAckDesc("OK");
    }

    private static AckBean fail(String code, String desc) {
        return new AckBean().setStatus(400).setAckCode(code).setAckDesc(desc);
    }

    private static AckBean expired() {
        return fail("T1003", "登录已过期，请重新登录");
    }

    private Member member(String id) {
        try {
            return members.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Member who(HeadBean hb) {
        Integer id = hb == null || hb.getSessionId() == null ? null : bySession.get(hb.getSessionId());
        return id == null ? null : members.get(id);
    }

    /** A new session for each login; the earlier ones stay valid, as the app keeps using the id it started with. */
    private void newSession(Member m) {
        m.session = UUID.randomUUID().toString().replace("-", "");
        bySession.put(m.session, m.id);
    }

    private UserBeanBase base(Member m, Member viewer) {
        UserBeanBase b = m.details.getUbb().deepCopy();
        if (viewer != m) {
            b.unsetPhone();
            if (m.lat != null && viewer != null && viewer.lat != null) {
                b.setDistance(String.format("%.1fkm", km(m.lat, m.lon, viewer.lat, viewer.lon)));
            }
        }
        return b;
    }

    private UserBeanDetails details(Member m, Member viewer) {
        UserBeanDetails d = m.details.deepCopy().setUbb(base(m, viewer));
        if (viewer != m) {
            d.unsetQq();
            d.unsetWeixin();
        }
        return d;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One page of all, by the PageBean the app echoes; ack.pb is set only while rows remain after this page. */
    private static <T> List<T> page(List<T> all, HeadBean hb, AckBean ack) {
        PageBean pb = hb == null ? null : hb.getPb();
        int rows = pb != null && pb.getRowNumber() > 0 ? pb.getRowNumber() : 20;
        int no = pb == null ? 0 : pb.getPageNo();
        int from = Math.min(all.size(), no * rows), to = Math.min(all.size(), from + rows);
        if (to < all.size()) {
            ack.setPb(new PageBean().setRowNumber(rows).setPageNo(no + 1));
        }
        return new ArrayList<>(all.subList(from, to));
    }

    /** Ids of a (key → time) map, newest first. */
    private static List<Integer> newestFirst(Map<Integer, Long> map) {
        List<Integer> ids = new ArrayList<>(map == null ? Collections.<Integer>emptySet() : map.keySet());
        Collections.reverse(ids);
        return ids;
    }

    private static LinkedHashMap<Integer, Long> of(Map<Integer, LinkedHashMap<Integer, Long>> map, int key) {
        LinkedHashMap<Integer, Long> v = map.get(key);
        if (v == null) {
            v = new LinkedHashMap<>();
            map.put(key, v);
        }
        return v;
    }

    private static void touch(LinkedHashMap<Integer, Long> map, int id) {
        map.remove(id);
        map.put(id, System.currentTimeMillis());
    }

    private static byte[] bytes(ByteBuffer b) {
        ByteBuffer d = b.duplicate();
        byte[] a = new byte[d.remaining()];
        d.get(a);
        return a;
    }

    /** Keeps uploaded bytes and gives the URL this stand-in serves them at. */
    private String store(byte[] data) {
        String ext = ".bin";
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
            ext = ".png";
        } else if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            ext = ".jpg";
        } else if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            ext = ".gif";
        } else if (data.length > 5 && data[0] == '#' && data[1] == '!' && data[2] == 'A') {
            ext = ".amr";
        } else if (data.length > 11 && data[4] == 'f' && data[5] == 't' && data[6] == 'y' && data[7] == 'p') {
            ext = data[8] == 'M' && data[9] == '4' && data[10] == 'A' ? ".m4a" : ".mp4";
        }
        String name = "f" + (files.size() + 1) + ext;
        files.put(name, data);
        return fileBase + name;
    }

    /** Stores the fields an edit sets, the head image and the added pictures. */
    private void apply(Member m, UserBeanEdit ube) {
        UserBeanDetails in = ube.getUbd();
        if (in != null) {
            for (UserBeanDetails._Fields f : UserBeanDetails._Fields.values()) {
                if (!SERVER_DETAILS.contains(f) && in.isSet(f)) {
                    m.details.setFieldValue(f, in.getFieldValue(f));
                }
            }
            UserBeanBase ib = in.getUbb();
            for (UserBeanBase._Fields f : UserBeanBase._Fields.values()) {
                if (ib != null && !SERVER_BASE.contains(f) && ib.isSet(f)) {
                    m.details.getUbb().setFieldValue(f, ib.getFieldValue(f));
                }
            }
        }
        // Lists show these from the base info; the app edits them in the details.
        UserBeanBase b = m.details.getUbb();
        if (m.details.isSetTags()) {
            b.setTags(m.details.getTags());
        }
        if (m.details.isSetTargets()) {
            b.setTargets(m.details.getTargets());
        }
        if (m.details.isSetConstellation()) {
            b.setConstellation(m.details.getConstellation());
        }
        if (m.details.isSetIntro()) {
            b.setSummary(m.details.getIntro());
        }
        if (ube.isSetHeadImageBytes()) {
            b.setHeadimage(store(ube.getHeadImageBytes()));
        }
        if (ube.isSetVideoList()) {
            for (VideoBean v : ube.getVideoList()) {
                b.setVideourl(v.isSetVideoBytes() ? store(v.getVideoBytes()) : null);
                b.setVideopic(v.isSetPicBytes() ? store(v.getPicBytes()) : null);
            }
        }
        if (ube.isSetPictBytes()) {
            for (ByteBuffer pic : ube.getPictBytes()) {
                // editType 2 sends ID-card photos for review; they stay out of the album.
                (ube.getEditType() == 2 ? m.idCards : m.details.getPictrues()).add(new PicBean().setUrl(store(bytes(pic))));
            }
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- members and sessions

    @Override
    public synchronized UserResult regist(UserBeanEdit ube) {
        UserBeanBase in = ube.getUbd() == null ? null : ube.getUbd().getUbb();
        if (in == null || !in.isSetAge() || (in.getGender() != 1 && in.getGender() != 2)) {
            return new UserResult().setAck(fail("T1001", "注册信息不完整"));
        }
        Member m = new Member();
        m.id = 10000 + members.size() + 1;
        m.details = new UserBeanDetails().setPictrues(new ArrayList<PicBean>()).setUbb(new UserBeanBase().setId(m.id)
                .setName("用户" + m.id).setHeadimage("").setTags("0").setTargets("0").setVerifymobile(0).setVerifyidcard(0).setSvipdays(0)
                .setVipdays(0));
        members.put(m.id, m);
        apply(m, ube);
        m.imei = ube.getHb() == null ? null : ube.getHb().getImei();
        if (m.imei != null) {
            byImei.put(m.imei, m.id);
        }
        newSession(m);
        return new UserResult().setAck(ok()).setUbd(details(m, m)).setSessionid(m.session);
    }

    @Override
    public synchronized UserResult login(LoginBean lb) {
        Integer id = lb.getHb() == null || lb.getHb().getImei() == null ? null : byImei.get(lb.getHb().getImei());
        if (id == null) {
            return new UserResult().setAck(fail("T1001", "用户未注册"));
        }
        Member m = members.get(id);
        newSession(m);
        return new UserResult().setAck(ok()).setUbd(details(m, m)).setSessionid(m.session);
    }

    @Override
    public synchronized UserResult editUserinfo(UserBeanEdit ube) {
        Member m = who(ube.getHb());
        if (m == null) {
            return new UserResult().setAck(expired());
        }
        apply(m, ube);
        return new UserResult().setAck(ok()).setUbd(details(m, m));
    }

    @Override
    public synchronized UserResult userinfo(HeadBean hb, int memberId) {
        Member m = who(hb);
        if (m == null) {
            return new UserResult().setAck(expired());
        }
        Member t = members.get(memberId);
        if (t == null) {
            return new UserResult().setAck(fail("T1001", "用户不存在"));
        }
        if (t != m) {
            touch(of(visits, t.id), m.id);
        }
        return new UserResult().setAck(ok()).setUbd(details(t, m));
    }

    @Override
    public synchronized AckBean contactWay(HeadBean hb, int memberId) {
        Member m = who(hb);
        if (m == null) {
            return expired();
        }
        Member t = members.get(memberId);
        if (t == null) {
            return fail("T1001", "用户不存在");
        }
        if (m.details.getUbb().getSvipdays() <= 0) {
            return fail("T1002", "开通钻石VIP即可查看TA的联系方式");
        }
        StringBuilder sb = new StringBuilder();
        if (t.details.getUbb().getPhone() != null) {
            sb.append("手机：").append(t.details.getUbb().getPhone()).append("<br/>");
        }
        if (t.details.getQq() != null) {
            sb.append("QQ：").append(t.details.getQq()).append("<br/>");
        }
        if (t.details.getWeixin() != null) {
            sb.append("微信：").append(t.details.getWeixin()).append("<br/>");
        }
        AckBean ack = ok();
        ack.putToExtramap("contact", sb.length() == 0 ? "TA还没有留下联系方式" : sb.toString());
        return ack;
    }

    // ---- lists

    @Override
    public synchronized SearchResult recommend(RecommendReq req) {
        Member m = who(req.getHb());
        if (m == null) {
            return new SearchResult().setAck(expired());
        }
        List<UserBeanBase> all = new ArrayList<>();
        for (Member o : members.values()) {
            // The video-love list (position 4) holds the members who have a profile video.
            if (o != m && (req.getPosition() != 4 || o.details.getUbb().isSetVideourl())) {
                all.add(0, base(o, m));
            }
        }
        AckBean ack = ok();
        return new SearchResult().setUserList(page(all, req.getHb(), ack)).setAck(ack);
    }

    @Override
    public synchronized ActiveResult pullUsers(PullReq req) {
        Member m = who(req.getHb());
        if (m == null) {
            return new ActiveResult().setAck(expired());
        }
        List<ActiveBean> all = new ArrayList<>();
        for (int id : newestFirst(feed)) {
            Member o = members.get(id);
            List<String> pics = new ArrayList<>();
            for (PicBean p : o.details.getPictrues()) {
                pics.add(p.getUrl());
            }
            all.add(new ActiveBean().setUbb(base(o, m)).setCtime(timeFormat.format(new Date(feed.get(id)))).setPics(pics));
        }
        AckBean ack = ok();
        return new ActiveResult().setActiveBeanlist(page(all, req.getHb(), ack)).setAck(ack);
    }

    @Override
    public synchronized AckBean pushme(HeadBean hb) {
        Member m = who(hb);
        if (m == null) {
            return expired();
        }
        touch(feed, m.id);
        return ok();
    }

    @Override
    public synchronized AttentionResult attentionlist(AttentionReq req) {
        Member m = who(req.getHb());
        if (m == null) {
            return new AttentionResult().setAck(expired());
        }
        int uid = req.getUid() == 0 ? m.id : req.getUid();
        List<Integer> ids = new ArrayList<>();
        if (req.getAtype() == 2) {
            List<long[]> followers = new ArrayList<>();
            for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> e : follows.entrySet()) {
                Long t = e.getValue().get(uid);
                if (t != null) {
                    followers.add(new long[]{t, e.getKey()});
                }
            }
            Collections.sort(followers, (a, b) -> Long.compare(b[0], a[0]));
            for (long[] f : followers) {
                ids.add((int) f[1]);
            }
        } else {
            ids = newestFirst(follows.get(uid));
        }
        List<UserBeanBase> all = new ArrayList<>();
        for (int id : ids) {
            all.add(base(members.get(id), m));
        }
        AckBean ack = ok();
        return new AttentionResult().setUserlist(page(all, req.getHb(), ack)).setAck(ack);
    }

    @Override
    public synchronized AckBean attention(HeadBean hb, int memberId, int op) {
        Member m = who(hb);
        if (m == null) {
            return expired();
        }
        if (op == 2) {
            of(follows, m.id).remove(memberId);
        } else if (members.containsKey(memberId) && memberId != m.id) {
            touch(of(follows, m.id), memberId);
        } else {
            return fail("T1001", "用户不存在");
        }
        return ok();
    }

    @Override
    public synchronized VisitResult visit(HeadBean hb) {
        Member m = who(hb);
        if (m == null) {
            return new VisitResult().setAck(expired());
        }
        LinkedHashMap<Integer, Long> mine = of(visits, m.id);
        List<VisitUserBean> all = new ArrayList<>();
        for (int id : newestFirst(mine)) {
            all.add(new VisitUserBean().setUbb(base(members.get(id), m)).setTime(timeFormat.format(new Date(mine.get(id)))));
        }
        AckBean ack = ok();
        return new VisitResult().setUserlist(page(all, hb, ack)).setAck(ack);
    }

    // ---- payments

    @Override
    public synchronized ChargeResult chargelist(HeadBean hb, int type) {
        if (who(hb) == null) {
            return new ChargeResult().setAck(expired());
        }
        List<ChargeBean> list = new ArrayList<>();
        for (Object[] p : PLANS) {
            if ((Integer) p[0] == type) {
                list.add(new ChargeBean().setId((Integer) p[1]).setChargeName((String) p[2]).setChargeDesc((String) p[3])
                        .setPrices((Integer) p[4]).setIshot((Integer) p[5]));
            }
        }
        return new ChargeResult().setAck(ok()).setCharges(list);
    }

    /** Makes an unpaid order; "pay" is what the channel's SDK takes (type 1 WeChat: JSON, 2 Alipay: order string). */
    @Override
    public synchronized AckBean chargeOrder(ChargeOrderReq req) {
        Member m = who(req.getHb());
        if (m == null) {
            return expired();
        }
        Object[] plan = null;
        for (Object[] p : PLANS) {
            if ((Integer) p[1] == req.getId()) {
                plan = p;
            }
        }
        if (plan == null || (req.getType() != 1 && req.getType() != 2)) {
            return fail("T1001", "无效的订单");
        }
        String orderNo = System.currentTimeMillis() + "" + (orders.size() + 1);
        orders.add(new String[]{orderNo, m.id + "", plan[1] + "", req.getType() + "", plan[4] + "", "unpaid"});
        // The sign is an MD5 of these fields with no merchant key, and partnerid is fixed, so
        // neither payment SDK can complete this order.
        String nonce = Long.toHexString(random.nextLong()), stamp = System.currentTimeMillis() / 1000 + "";
        String pay;
        if (req.getType() == 1) {
            String signed = "noncestr=" + nonce + "&package=Sign=WXPay&partnerid=standin&prepayid=wx" + orderNo
                    + "&timestamp=" + stamp;
            pay = "{\"partnerid\":\"standin\",\"prepayid\":\"wx" + orderNo + "\",\"noncestr\":\"" + nonce
                    + "\",\"timestamp\":\"" + stamp + "\",\"package\":\"Sign=WXPay\",\"sign\":\"" + md5(signed) + "\"}";
        } else {
            String order = "out_trade_no=\"" + orderNo + "\"&subject=\"" + plan[2] + "\"&total_fee=\""
                    + String.format("%.2f", (Integer) plan[4] / 100.0) + "\"";
            pay = order + "&sign=\"" + md5(order) + "\"&sign_type=\"MD5\"";
        }
        AckBean ack = ok();
        ack.putToExtramap("pay", pay);
        ack.putToExtramap("orderNo", orderNo);
        return ack;
    }

    // ---- phone verification, feedback, reports, device reports

    @Override
    public synchronized AckBean authCode(HeadBean hb, String phone) {
        Member m = who(hb);
        if (m == null) {
            return expired();
        }
        if (phone == null || phone.trim().isEmpty()) {
            return fail("T1001", "请输入手机号码");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(m.id + ":" + phone, code);
        // The code is only printed to standard output, so it never reaches the phone; it must be
        // read from here to verify.
        System.out.println("[stand-in] verification code for " + phone + " (member " + m.id + "): " + code);
        return ok();
    }

    @Override
    public synchronized AckBean verifyCode(HeadBean hb, String phone, String code) {
        Member m = who(hb);
        if (m == null) {
            return expired();
        }
        String key = m.id + ":" + phone;
        if (code == null || !code.equals(codes.get(key))) {
            return fail("T1001", "验证码错误");
        }
        codes.remove(key);
        m.details.getUbb().setPhone(phone).setVerifymobile(1);
        return ok();
    }

    @Override
    public synchronized AckBean feekback(FeekBackBean fb) {
        Member m = who(fb.getHb());
        if (m == null) {
            return expired();
        }
        feedback.add(new String[]{m.id + "", fb.getContent(), System.currentTimeMillis() + ""});
        return ok();
    }

    @Override
    public synchronized AckBean impeach(ImpeachBean ib) {
        Member m = who(ib.getHb());
        if (m == null) {
            return expired();
        }
        reports.add(new String[]{m.id + "", ib.getToId() + "", ib.getContent(), System.currentTimeMillis() + ""});
        return ok();
    }

    @Override
    public synchronized AckBean upToken(HeadBean hb) {
        Member m = who(hb);
        if (m == null) {
            return expired();
        }
        m.token = hb.getToken();
        return ok();
    }

    @Override
    public synchronized AckBean upLocation(HeadBean hb, Location location) {
        Member m = who(hb);
        if (m == null) {
            return expired();
        }
        try {
            m.lat = Double.valueOf(location.getLatitude());
            m.lon = Double.valueOf(location.getLongitude());
        } catch (RuntimeException e) {
            return fail("T1001", "位置无效");
        }
        return ok();
    }

    @Override
    public synchronized UpgradeResult upgrade(HeadBean hb) {
        return new UpgradeResult().setAck(who(hb) == null ? expired() : ok());
    }

    // ---- messages (delivered by ImServer outside this object's lock)

    @Override
    public AckBean sendmsg(SendBean sb) {
        int from, to, type = sb.getMsgType();
        String body, url = null;
        Map<String, String> extra = new HashMap<>();
        synchronized (this) {
            Member m = who(sb.getHb());
            if (m == null) {
                return expired();
            }
            Member t = member(sb.getToName());
            if (t == null) {
                return fail("T1001", "用户不存在");
            }
            // Replying to a member who wrote first needs the message service (vipdays), as its plans say.
            if (m.details.getUbb().getVipdays() <= 0 && wrote.contains(t.id + ">" + m.id)) {
                return fail("T1002", "开通回信服务即可回复TA的信息");
            }
            wrote.add(m.id + ">" + t.id);
            if (sb.getExtraMap() != null) {
                for (Map.Entry<String, ByteBuffer> e : sb.getExtraMap().entrySet()) {
                    extra.put(e.getKey(), new String(bytes(e.getValue()), StandardCharsets.UTF_8));
                }
            }
            if (type == 2 || type == 3) {
                if (!sb.isSetMsgByte()) {
                    return fail("T1001", "文件为空");
                }
                body = url = store(sb.getMsgByte());
            } else {
                body = sb.isSetMsgByte() ? new String(sb.getMsgByte(), StandardCharsets.UTF_8) : "";
            }
            from = m.id;
            to = t.id;
        }
        TimMBean msg = im.deliver("chat", from, to, type, body, extra);
        AckBean ack = ok();
        ack.putToExtramap("mid", msg.getMid());
        ack.putToExtramap("timestamp", msg.getTimestamp());
        if (url != null) {
            ack.putToExtramap("url", url);
        }
        return ack;
    }

    @Override
    public AckBean sayhi(HiBean hi) {
        int from, to;
        String body = "你好，很高兴认识你！";
        Map<String, String> extra = new HashMap<>();
        synchronized (this) {
            Member m = who(hi.getHb());
            if (m == null) {
                return expired();
            }
            Member t = member(hi.getToName());
            if (t == null || t == m) {
                return fail("T1001", "用户不存在");
            }
            extra.put("nickName", m.details.getUbb().getName());
            extra.put("headImage", m.details.getUbb().getHeadimage());
            from = m.id;
            to = t.id;
        }
        TimMBean msg = im.deliver("sayhi", from, to, 1, body, extra);
        AckBean ack = ok();
        ack.putToExtramap("msgbody", body);
        ack.putToExtramap("mid", msg.getMid());
        ack.putToExtramap("timestamp", msg.getTimestamp());
        return ack;
    }
}

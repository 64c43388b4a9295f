// The app's backend interface. The service is generated as OuyuServices; com.hl.tf.protocol.IServices
// is the thin facade the app and its committed callbacks use.
namespace java com.hl.tf.protocol

include "base.thrift"
include "include/committed.thrift"

struct LoginBean {
  1: optional base.HeadBean hb
}

struct Location {
  1: optional string latitude,
  2: optional string longitude
}

struct ActiveBean {
  1: optional base.UserBeanBase ubb,
  2: optional string ctime,
  3: optional list<string> pics
}

struct ActiveResult {
  1: optional committed.AckBean ack,
  2: optional list<ActiveBean> activeBeanlist
}

struct AttentionReq {
  1: optional base.HeadBean hb,
  2: optional i32 uid,
  3: optional i32 atype
}

struct AttentionResult {
  1: optional committed.AckBean ack,
  2: optional list<base.UserBeanBase> userlist
}

struct ChargeBean {
  1: optional i32 id,
  2: optional string chargeName,
  3: optional string chargeDesc,
  4: optional i32 prices,
  5: optional i32 ishot
}

struct ChargeOrderReq {
  1: optional base.HeadBean hb,
  2: optional i32 id,
  3: optional i32 type
}

struct ChargeResult {
  1: optional committed.AckBean ack,
  2: optional list<ChargeBean> charges
}

struct FeekBackBean {
  1: optional base.HeadBean hb,
  2: optional string content
}

struct HiBean {
  1: optional base.HeadBean hb,
  2: optional string toName
}

struct ImpeachBean {
  1: optional base.HeadBean hb,
  2: optional string content,
  3: optional i32 toId
}

struct PullReq {
  1: optional base.HeadBean hb,
  2: optional i32 position
}

struct RecommendReq {
  1: optional base.HeadBean hb,
  2: optional i32 position
}

struct SearchResult {
  1: optional committed.AckBean ack,
  2: optional list<base.UserBeanBase> userList
}

struct VisitUserBean {
  1: optional base.UserBeanBase ubb,
  2: optional string time
}

struct VisitResult {
  1: optional committed.AckBean ack,
  2: optional list<VisitUserBean> userlist
}

struct UpgradeResult {
  1: optional committed.AckBean ack
}

service OuyuServices {
  committed.UserResult login(1: LoginBean lb),
  committed.UserResult regist(1: committed.UserBeanEdit ube),
  committed.UserResult editUserinfo(1: committed.UserBeanEdit ube),
  committed.UserResult userinfo(1: base.HeadBean hb, 2: i32 memberId),
  committed.AckBean contactWay(1: base.HeadBean hb, 2: i32 memberId),
  committed.AckBean sayhi(1: HiBean hi),
  SearchResult recommend(1: RecommendReq req),
  ActiveResult pullUsers(1: PullReq req),
  committed.AckBean pushme(1: base.HeadBean hb),
  AttentionResult attentionlist(1: AttentionReq req),
  committed.AckBean attention(1: base.HeadBean hb, 2: i32 memberId, 3: i32 op),
  VisitResult visit(1: base.HeadBean hb),
  ChargeResult chargelist(1: base.HeadBean hb, 2: i32 type),
  committed.AckBean chargeOrder(1: ChargeOrderReq req),
  committed.AckBean authCode(1: base.HeadBean hb, 2: string phone),
  committed.AckBean verifyCode(1: base.HeadBean hb, 2: string phone, 3: string code),
  committed.AckBean feekback(1: FeekBackBean fb),
  committed.AckBean impeach(1: ImpeachBean ib),
  committed.AckBean sendmsg(1: committed.SendBean sb),
  committed.AckBean upToken(1: base.HeadBean hb),
  committed.AckBean upLocation(1: base.HeadBean hb, 2: Location location),
  UpgradeResult upgrade(1: base.HeadBean hb)
}

// Declarations of the structs committed as Java in com.hl.tf.protocol (ids and types as in their
// FIELD_DESC constants). Only included, never generated: the build runs thrift on the top-level
// src/main/thrift/*.thrift files without -r.
namespace java com.hl.tf.protocol

include "../base.thrift"

struct AckBean {
  1: optional i32 status,
  2: optional string ackCode,
  3: optional string ackDesc,
  4: optional map<string, string> extramap,
  5: optional base.PageBean pb
}

struct SendBean {
  1: optional base.HeadBean hb,
  2: optional string toName,
  3: optional binary msgByte,
  4: optional i16 msgType,
  5: optional map<string, binary> extraMap
}

struct UserBeanEdit {
  1: optional base.HeadBean hb,
  2: optional i32 editType,
  3: optional base.UserBeanDetails ubd,
  4: optional binary headImageBytes,
  5: optional list<binary> pictBytes,
  6: optional list<base.VideoBean> videoList,
  7: optional list<i32> picIds,
  8: optional list<i32> videoIds
}

struct UserResult {
  1: optional AckBean ack,
  2: optional base.UserBeanDetails ubd,
  3: optional string sessionid
}

struct TestBean {
  1: optional i32 testInt,
  2: optional string testString,
  3: optional list<string> testlist,
  4: optional map<string, string> testmap,
  5: optional binary testbyte
}

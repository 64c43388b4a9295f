// Structs the committed com.hl.tf.protocol classes (AckBean, SendBean, UserBeanEdit, UserResult) refer to.
// Generated at build time; include/committed.thrift and ouyu.thrift include this file.
namespace java com.hl.tf.protocol

// Paging cursor: the client sends rowNumber (page size) first and then echoes the PageBean the
// server returned in AckBean.pb; pageNo is the page to fetch next (unset or 0 = first page).
struct PageBean {
  1: optional i32 rowNumber,
  2: optional i32 pageNo
}

struct HeadBean {
  1: optional string device,
  2: optional i16 platform,
  3: optional string version,
  4: optional string chl,
  5: optional string language,
  6: optional string appid,
  7: optional string imei,
  8: optional string token,
  9: optional string input,
  10: optional string div,
  11: optional string sessionId,
  12: optional PageBean pb
}

struct UserBeanBase {
  1: optional i32 id,
  2: optional string name,
  3: optional i32 age,
  4: optional i32 gender,
  5: optional string headimage,
  6: optional string summary,
  7: optional string videopic,
  8: optional string videourl,
  9: optional i32 city,
  10: optional i32 province,
  11: optional i32 verifymobile,
  12: optional i32 verifyidcard,
  13: optional i32 svipdays,
  14: optional i32 vipdays,
  15: optional i32 constellation,
  16: optional i32 stature,
  17: optional i32 income,
  18: optional string tags,
  19: optional string targets,
  20: optional string distance,
  21: optional i32 marriage,
  22: optional i32 weight,
  23: optional string phone
}

struct PicBean {
  1: optional string url
}

struct UserBeanDetails {
  1: optional UserBeanBase ubb,
  2: optional string tags,
  3: optional string targets,
  4: optional i32 degree,
  5: optional string intro,
  6: optional string qq,
  7: optional string weixin,
  8: optional string physique,
  9: optional string attractiveposition,
  10: optional string dressing,
  11: optional string favorplace,
  12: optional string hobby,
  13: optional string personality,
  14: optional string speciality,
  15: optional string marriageviewpoint,
  16: optional string loveviewpoint,
  17: optional i32 house,
  18: optional i32 vehicle,
  19: optional i32 constellation,
  20: optional i32 zodiac,
  21: optional i32 bloodtype,
  22: optional i32 faceshape,
  23: optional i32 smoke,
  24: optional i32 drink,
  25: optional i32 aim,
  26: optional i32 openlevel,
  27: optional i32 longdistancelove,
  28: optional i32 beforemarriagesex,
  29: optional i32 sexdirection,
  30: optional list<PicBean> pictrues
}

// A profile video as the app uploads it in UserBeanEdit.videoList: the clip and its cover picture.
struct VideoBean {
  1: optional binary videoBytes,
  2: optional binary picBytes
}

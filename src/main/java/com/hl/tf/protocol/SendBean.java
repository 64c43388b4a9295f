/*
 * Defines a Thrift message struct with five optional fields: a nested HeadBean header, a name
 * string, a binary payload, a short type code and a string-to-binary map. Each object field counts
 * as set when it is non-null. The primitive msgType instead has a bit in __isset_bitfield. read
 * and write look up a scheme by the protocol's scheme class. The standard scheme writes tagged
 * fields and skips unknown ones. The tuple scheme writes a presence bitset followed by the bare
 * values. Java serialization goes through the same write/read path using the compact protocol.
 */
package com.hl.tf.protocol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class SendBean
  implements TBase<SendBean, SendBean._Fields>, Serializable, Cloneable, Comparable<SendBean>
{
  /**
   * Field descriptors pair each name with a Thrift type code (12 struct, 11 string/binary, 6 i16,
   * 13 map) and a field id 1 to 5; only the standard scheme writes these ids and types.
   */
  private static final TStruct STRUCT_DESC = new TStruct("SendBean");
  private static final TField HB_FIELD_DESC = new TField("hb", (byte)12, 
    (short)1);
  private static final TField TO_NAME_FIELD_DESC = new TField(
    "toName", (byte)11, (short)2);
  private static final TField MSG_BYTE_FIELD_DESC = new TField(
    "msgByte", (byte)11, (short)3);
  private static final TField MSG_TYPE_FIELD_DESC = new TField(
    "msgType", (byte)6, (short)4);
  private static final TField EXTRA_MAP_FIELD_DESC = new TField(
    "extraMap", (byte)13, (short)5);

  /**
   * Keyed by scheme class; read and write use the protocol's getScheme() result as the key, so
   * both scheme kinds must be registered in the static block before any read or write.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();

  private static final int __MSGTYPE_ISSET_ID = 0;
  /**
   * msgType is a primitive and cannot be null, so bit 0 of this byte records whether it has been
   * assigned; the other fields use null for "unset".
   */
  private byte __isset_bitfield = 0;
  private static final _Fields[] optionals;
  public HeadBean hb;
  public String toName;
  public ByteBuffer msgByte;
  public short msgType;
  public Map<String, ByteBuffer> extraMap;
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public SendBean()
  {
  }

  /**
   * Deep copy: hb goes through HeadBean's copy constructor and msgByte is copied, but the
   * immutable toName string is shared.
   */
  public SendBean(SendBean other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    if (other.isSetHb()) {
      this.hb = new HeadBean(other.hb);
    }
    if (other.isSetToName()) {
      this.toName = other.toName;
    }
    if (other.isSetMsgByte()) {
      this.msgByte = TBaseHelper.copyBinary(other.msgByte);
    }
    // Copied whether set or not; its set state already came across with the bitfield copied above.
    this.msgType = other.msgType;
    if (other.isSetExtraMap()) {
      // Each ByteBuffer value is copied, so the copy shares no bytes or position with the source.
      Map<String, ByteBuffer> __this__extraMap = new HashMap<>(other.extraMap.size());
      for (Map.Entry<String, ByteBuffer> other_element : other.extraMap.entrySet()) {
        __this__extraMap.put(other_element.getKey(), TBaseHelper.copyBinary(other_element.getValue()));
      }
      this.extraMap = __this__extraMap;
    }
  }

  public SendBean deepCopy()
  {
    return new SendBean(this);
  }

  public void clear()
  {
    this.hb = null;
    this.toName = null;
    this.msgByte = null;
    // Clearing the bit is what marks msgType unset; zeroing the value alone would leave it
    // reported as set.
    setMsgTypeIsSet(false);
    this.msgType = 0;
    this.extraMap = null;
  }

  public HeadBean getHb()
  {
    return this.hb;
  }

  public SendBean setHb(HeadBean hb)
  {
    this.hb = hb;
    return this;
  }

  public void unsetHb()
  {
    this.hb = null;
  }

  public boolean isSetHb()
  {
    return this.hb != null;
  }

  public void setHbIsSet(boolean value)
  {
    if (!value)
      this.hb = null;
  }

  public String getToName()
  {
    return this.toName;
  }

  public SendBean setToName(String toName)
  {
    this.toName = toName;
    return this;
  }

  public void unsetToName()
  {
    this.toName = null;
  }

  public boolean isSetToName()
  {
    return this.toName != null;
  }

  public void setToNameIsSet(boolean value)
  {
    if (!value)
      this.toName = null;
  }

  /**
   * Replaces the stored buffer with a right-sized one first, so the backing array holds only the
   * readable bytes and array() returns just the payload. This getter therefore mutates the field.
   */
  public byte[] getMsgByte()
  {
    setMsgByte(TBaseHelper.rightSize(this.msgByte));
    return this.msgByte == null ? null : this.msgByte.array();
  }

  /**
   * Returns a copy, so moving its position or writing to it leaves the stored payload untouched.
   */
  public ByteBuffer bufferForMsgByte()
  {
    return TBaseHelper.copyBinary(this.msgByte);
  }

  /**
   * The array is copied before wrapping, so later changes to the caller's array do not reach this
   * struct.
   */
  public SendBean setMsgByte(byte[] msgByte)
  {
    this.msgByte = (msgByte == null ? (ByteBuffer)null : ByteBuffer.wrap(Arrays.copyOf(msgByte, msgByte.length)));

    return this;
  }

  public SendBean setMsgByte(ByteBuffer msgByte)
  {
    this.msgByte = TBaseHelper.copyBinary(msgByte);
    return this;
  }

  public void unsetMsgByte()
  {
    this.msgByte = null;
  }

  public boolean isSetMsgByte()
  {
    return this.msgByte != null;
  }

  public void setMsgByteIsSet(boolean value)
  {
    if (!value)
      this.msgByte = null;
  }

  public short getMsgType()
  {
    return this.msgType;
  }

  public SendBean setMsgType(short msgType)
  {
    this.msgType = msgType;
    // Marks the field present; a direct write to the public msgType field skips this, and that
    // value is then neither serialized nor compared.
    setMsgTypeIsSet(true);
    return this;
  }

  /**
   * Only the bit is cleared and the old value stays in msgType, but equals, hashCode, compareTo
   * and both schemes ignore it while the bit is off.
   */
  public void unsetMsgType()
  {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  public boolean isSetMsgType()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setMsgTypeIsSet(boolean value)
  {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public int getExtraMapSize()
  {
    return this.extraMap == null ? 0 : this.extraMap.size();
  }

  /**
   * Creates the map on first use. The value buffer is stored as given, not copied, so the caller
   * still shares it.
   */
  public void putToExtraMap(String key, ByteBuffer val) {
    if (this.extraMap == null) {
      this.extraMap = new HashMap();
    }
    this.extraMap.put(key, val);
  }

  public Map<String, ByteBuffer> getExtraMap()
  {
    return this.extraMap;
  }

  /**
   * Stores the caller's map itself, so later changes to that map show up in this struct.
   */
  public SendBean setExtraMap(Map<String, ByteBuffer> extraMap)
  {
    this.extraMap = extraMap;
    return this;
  }

  public void unsetExtraMap()
  {
    this.extraMap = null;
  }

  public boolean isSetExtraMap()
  {
    return this.extraMap != null;
  }

  public void setExtraMapIsSet(boolean value)
  {
    if (!value)
      this.extraMap = null;
  }

  /**
   * A null value unsets the field; any other value is cast to the field's Java type, so a wrong
   * type fails with ClassCastException. MSG_BYTE expects a ByteBuffer and MSG_TYPE a boxed Short.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case HB:
      if (value == null)
        unsetHb();
      else {
        setHb((HeadBean)value);
      }
      break;
    case TO_NAME:
      if (value == null)
        unsetToName();
      else
        setToName((String)value);
      break;
    case MSG_BYTE:
      if (value == null)
        unsetMsgByte();
      else
        setMsgByte((ByteBuffer)value);
      break;
    case MSG_TYPE:
      if (value == null)
        unsetMsgType();
      else
        setMsgType(((Short)value).shortValue());
      break;
    case EXTRA_MAP:
      if (value == null)
        unsetExtraMap();
      else
        setExtraMap((Map)value);
      break;
    }
  }

  /**
   * MSG_TYPE comes back boxed and MSG_BYTE as a byte[] via getMsgByte, which also right-sizes the
   * stored buffer. A null field makes the enum switch throw NullPointerException.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case HB:
      return getHb();
    case TO_NAME:
      return getToName();
    case MSG_BYTE:
      return getMsgByte();
    case MSG_TYPE:
      return Short.valueOf(getMsgType());
    case EXTRA_MAP:
      return getExtraMap();
    }
    throw new IllegalStateException();
  }

  /**
   * Rejects a null field outright; every enum constant has a case, so the trailing throw is
   * reached only if a constant is added without a case.
   */
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case HB:
      return isSetHb();
    case TO_NAME:
      return isSetToName();
    case MSG_BYTE:
      return isSetMsgByte();
    case MSG_TYPE:
      return isSetMsgType();
    case EXTRA_MAP:
      return isSetExtraMap();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof SendBean))) {
      return false;
    }
    return equals((SendBean)that);
  }

  /**
   * For each field, both absent counts as equal, and exactly one present returns false. Values are
   * compared only when both sides are present. ByteBuffer.equals compares remaining bytes, so two
   * buffers over different arrays with the same content are equal.
   */
  public boolean equals(SendBean that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_hb = isSetHb();
    boolean that_present_hb = that.isSetHb();
    if ((this_present_hb) || (that_present_hb)) {
      if (!this_present_hb) return false;
      if (!that_present_hb) return false;
      if (!this.hb.equals(that.hb)) return false;
    }
    boolean this_present_toName = isSetToName();
    boolean that_present_toName = that.isSetToName();
    if ((this_present_toName) || (that_present_toName)) {
      if (!this_present_toName) return false;
      if (!that_present_toName) return false;
      if (!this.toName.equals(that.toName)) return false;
    }
    boolean this_present_msgByte = isSetMsgByte();
    boolean that_present_msgByte = that.isSetMsgByte();
    if ((this_present_msgByte) || (that_present_msgByte)) {
      if (!this_present_msgByte) return false;
      if (!that_present_msgByte) return false;
      if (!this.msgByte.equals(that.msgByte)) return false;
    }
    boolean this_present_msgType = isSetMsgType();
    boolean that_present_msgType = that.isSetMsgType();
    if ((this_present_msgType) || (that_present_msgType)) {
      if (!this_present_msgType) return false;
      if (!that_present_msgType) return false;
      if (this.msgType != that.msgType) return false;
    }
    boolean this_present_extraMap = isSetExtraMap();
    boolean that_present_extraMap = that.isSetExtraMap();
    if ((this_present_extraMap) || (that_present_extraMap)) {
      if (!this_present_extraMap) return false;
      if (!that_present_extraMap) return false;
      if (!this.extraMap.equals(that.extraMap)) return false;
    }
    return true;
  }

  /**
   * Each field adds its presence flag before its value, mirroring equals. For example, an absent
   * hb adds only false, so it cannot hash like a present hb.
   */
  public int hashCode()
  {
    List list = new ArrayList();

    boolean present_hb = isSetHb();
    list.add(Boolean.valueOf(present_hb));
    if (present_hb) list.add(this.hb);

    boolean present_toName = isSetToName();
    list.add(Boolean.valueOf(present_toName));
    if (present_toName) list.add(this.toName);

    boolean present_msgByte = isSetMsgByte();
    list.add(Boolean.valueOf(present_msgByte));
    if (present_msgByte) list.add(this.msgByte);

    boolean present_msgType = isSetMsgType();
    list.add(Boolean.valueOf(present_msgType));
    if (present_msgType) list.add(Short.valueOf(this.msgType));

    boolean present_extraMap = isSetExtraMap();
    list.add(Boolean.valueOf(present_extraMap));
    if (present_extraMap) list.add(this.extraMap);

    return list.hashCode();
  }

  /**
   * Fields are compared in id order, with presence first. Boolean false sorts before true, so a
   * struct lacking hb sorts before one that has it (false.compareTo(true) is -1), whatever the
   * later fields hold.
   */
  public int compareTo(SendBean other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetHb()).compareTo(Boolean.valueOf(other.isSetHb()));
    if (lastComparison != 0) {
      return lastComparison;
    }if (isSetHb()) {
      lastComparison = TBaseHelper.compareTo(this.hb, other.hb);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetToName()).compareTo(Boolean.valueOf(other.isSetToName()));
    if (lastComparison != 0) {
      return lastComparison;
    }if (isSetToName()) {
      lastComparison = TBaseHelper.compareTo(this.toName, other.toName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMsgByte()).compareTo(Boolean.valueOf(other.isSetMsgByte()));
    if (lastComparison != 0) {
      return lastComparison;
    }if (isSetMsgByte()) {
      lastComparison = TBaseHelper.compareTo(this.msgByte, other.msgByte);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMsgType()).compareTo(Boolean.valueOf(other.isSetMsgType()));
    if (lastComparison != 0) {
      return lastComparison;
    }if (isSetMsgType()) {
      lastComparison = TBaseHelper.compareTo(this.msgType, other.msgType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExtraMap()).compareTo(Boolean.valueOf(other.isSetExtraMap()));
    if (lastComparison != 0) {
      return lastComparison;
    }if (isSetExtraMap()) {
      lastComparison = TBaseHelper.compareTo(this.extraMap, other.extraMap);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Unknown ids yield null rather than an exception.
   */
  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Tuple protocols report TupleScheme and others StandardScheme, which selects the wire layout
   * used to fill this object.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme()
      .read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme()
      .write(oprot, this);
  }

  /**
   * Only set fields appear, comma-separated, so an empty struct prints as "SendBean()". The
   * payload is rendered by TBaseHelper rather than by ByteBuffer.toString.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("SendBean(");
    boolean first = true;

    if (isSetHb()) {
      sb.append("hb:");
      if (this.hb == null)
        sb.append("null");
      else {
        sb.append(this.hb);
      }
      first = false;
    }
    if (isSetToName()) {
      if (!first) sb.append(", ");
      sb.append("toName:");
      if (this.toName == null)
        sb.append("null");
      else {
        sb.append(this.toName);
      }
      first = false;
    }
    if (isSetMsgByte()) {
      if (!first) sb.append(", ");
      sb.append("msgByte:");
      if (this.msgByte == null)
        sb.append("null");
      else {
        TBaseHelper.toString(this.msgByte, sb);
      }
      first = false;
    }
    if (isSetMsgType()) {
      if (!first) sb.append(", ");
      sb.append("msgType:");
      sb.append(this.msgType);
      first = false;
    }
    if (isSetExtraMap()) {
      if (!first) sb.append(", ");
      sb.append("extraMap:");
      if (this.extraMap == null)
        sb.append("null");
      else {
        sb.append(this.extraMap);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field here is required, so only the nested header's own checks can fail.
   */
  public void validate()
    throws TException
  {
    if (this.hb != null)
      this.hb.validate();
  }

  /**
   * Java serialization stores the struct as compact-protocol Thrift bytes instead of default field
   * serialization.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    try {
      write(new TCompactProtocol(
        new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try
    {
      // Deserialization does not run the constructor, so the bit is reset explicitly and only a
      // msgType actually read marks it set.
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Registers both schemes and the field metadata; requirement code 2 in each FieldMetaData marks
   * the field optional, matching the optionals array.
   */
  static
  {
    schemes.put(StandardScheme.class, new SendBeanStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SendBeanTupleSchemeFactory());

    optionals = new _Fields[] { _Fields.HB, _Fields.TO_NAME, _Fields.MSG_BYTE, _Fields.MSG_TYPE, _Fields.EXTRA_MAP };
    Map tmpMap = new EnumMap(_Fields.class);
    tmpMap.put(_Fields.HB, new FieldMetaData("hb", (byte)2, 
      new StructMetaData((byte)12, HeadBean.class)));
    tmpMap.put(_Fields.TO_NAME, new FieldMetaData("toName", (byte)2, 
      new FieldValueMetaData((byte)11)));
    // The true flag marks this string-typed field as binary; the same applies to the map's values
    // below.
    tmpMap.put(_Fields.MSG_BYTE, new FieldMetaData("msgByte", (byte)2, 
      new FieldValueMetaData((byte)11, true)));
    tmpMap.put(_Fields.MSG_TYPE, new FieldMetaData("msgType", (byte)2, 
      new FieldValueMetaData((byte)6)));
    tmpMap.put(_Fields.EXTRA_MAP, new FieldMetaData("extraMap", (byte)2, 
      new MapMetaData((byte)13, 
      new FieldValueMetaData((byte)11), 
      new FieldValueMetaData((byte)11, 
      true))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Publishes the metadata in Thrift's global registry under this class.
    FieldMetaData.addStructMetaDataMap(SendBean.class, metaDataMap);
  }

  /**
   * Maps field ids and names to constants for the generic accessors and the standard scheme.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    HB((short)1, "hb"), 
    TO_NAME((short)2, "toName"), 
    MSG_BYTE((short)3, "msgByte"), 
    MSG_TYPE((short)4, "msgType"), 
    EXTRA_MAP((short)5, "extraMap");

    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Ids outside 1 to 5 return null; the standard reader skips such fields on its own default
     * branch.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return HB;
      case 2:
        return TO_NAME;
      case 3:
        return MSG_BYTE;
      case 4:
        return MSG_TYPE;
      case 5:
        return EXTRA_MAP;
      }
      return null;
    }

    /**
     * Same lookup, but an unknown id raises IllegalArgumentException naming the id, e.g. "Field 9
     * doesn't exist!".
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static _Fields findByName(String name)
    {
      return byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return this._thriftId;
    }

    public String getFieldName() {
      return this._fieldName;
    }

    /**
     * Fills the name index once at enum initialization, so findByName matches the exact field
     * names such as "toName".
     */
    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }

  /**
   * Compact layout with no field headers: a 5-bit presence set, then each present value in id
   * order. Writer and reader must agree on field order and count, since nothing on the wire names
   * the fields.
   */
  private static class SendBeanTupleScheme extends TupleScheme<SendBean>
  {
    public void write(TProtocol prot, SendBean struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      BitSet optionals = new BitSet();
      if (struct.isSetHb()) {
        optionals.set(0);
      }
      if (struct.isSetToName()) {
        optionals.set(1);
      }
      if (struct.isSetMsgByte()) {
        optionals.set(2);
      }
      if (struct.isSetMsgType()) {
        optionals.set(3);
      }
      if (struct.isSetExtraMap()) {
        optionals.set(4);
      }
      // Bit i stands for field id i+1; the fixed width of 5 must match readBitSet(5) in read.
      oprot.writeBitSet(optionals, 5);
      if (struct.isSetHb()) {
        struct.hb.write(oprot);
      }
      if (struct.isSetToName()) {
        oprot.writeString(struct.toName);
      }
      if (struct.isSetMsgByte()) {
        oprot.writeBinary(struct.msgByte);
      }
      if (struct.isSetMsgType()) {
        oprot.writeI16(struct.msgType);
      }

      if (struct.isSetExtraMap()) {
        // Only the entry count goes on the wire, followed by alternating key and value; the key
        // and value types are implied.
        oprot.writeI32(struct.extraMap.size());
        for (Map.Entry _iter97 : struct.extraMap.entrySet()) {
          oprot.writeString((String)_iter97.getKey());
          oprot.writeBinary((ByteBuffer)_iter97.getValue());
        }
      }
    }

    public void read(TProtocol prot, SendBean struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // Fields absent from the bitset are not touched, so they keep whatever this object already
      // held.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.hb = new HeadBean();
        struct.hb.read(iprot);
        struct.setHbIsSet(true);
      }
      if (incoming.get(1)) {
        struct.toName = iprot.readString();
        struct.setToNameIsSet(true);
      }
      if (incoming.get(2)) {
        struct.msgByte = iprot.readBinary();
        struct.setMsgByteIsSet(true);
      }
      if (incoming.get(3)) {
        struct.msgType = iprot.readI16();
        struct.setMsgTypeIsSet(true);
      }
      if (incoming.get(4)) {
        // The TMap only carries the count read from the wire; capacity is twice that count, e.g. 3
        // entries give an initial capacity of 6.
        TMap _map98 = new TMap((byte)11, (byte)11, iprot.readI32());
        struct.extraMap = new HashMap(2 * _map98.size);
        for (int _i101 = 0; _i101 < _map98.size; _i101++) {
          String _key99 = iprot.readString();
          ByteBuffer _val100 = iprot.readBinary();
          struct.extraMap.put(_key99, _val100);
        }
        struct.setExtraMapIsSet(true);
      }
    }
  }

  private static class SendBeanTupleSchemeFactory
    implements SchemeFactory
  {
    public SendBean.SendBeanTupleScheme getScheme()
    {
      return new SendBean.SendBeanTupleScheme();
    }
  }

  private static class SendBeanStandardScheme extends StandardScheme<SendBean> {
    /**
     * Reads tagged fields until a stop marker (type 0). A known id whose wire type does not match
     * is skipped, and unknown ids are skipped too, so newer senders with extra fields can still be
     * read.
     */
    public void read(TProtocol iprot, SendBean struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 12) {
            struct.hb = new HeadBean();
            struct.hb.read(iprot);
            struct.setHbIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.toName = iprot.readString();
            struct.setToNameIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 11) {
            struct.msgByte = iprot.readBinary();
            struct.setMsgByteIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 6) {
            struct.msgType = iprot.readI16();
            struct.setMsgTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == 13) {
            TMap _map86 = iprot.readMapBegin();
            // Entries are read as string key and binary value; a duplicate key keeps the last
            // value read.
            struct.extraMap = new HashMap(2 * _map86.size);
            for (int _i89 = 0; _i89 < _map86.size; _i89++) {
              String _key87 = iprot.readString();
              ByteBuffer _val88 = iprot.readBinary();
              struct.extraMap.put(_key87, _val88);
            }
            iprot.readMapEnd();
            struct.setExtraMapIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Validation runs after all fields are read, so a nested header that fails its checks makes
      // the whole read throw.
      struct.validate();
    }

    public void write(TProtocol oprot, SendBean struct) throws TException {
      // Validation runs before anything is written, so a failing header leaves the output
      // untouched.
      struct.validate();

      oprot.writeStructBegin(SendBean.STRUCT_DESC);
      // Object fields are written only when non-null; absent fields produce no bytes at all, not
      // an empty value.
      if ((struct.hb != null) && (struct.isSetHb())) {
        oprot.writeFieldBegin(SendBean.HB_FIELD_DESC);
        struct.hb.write(oprot);
        oprot.writeFieldEnd();
      }
      if ((struct.toName != null) && (struct.isSetToName())) {
        oprot.writeFieldBegin(SendBean.TO_NAME_FIELD_DESC);
        oprot.writeString(struct.toName);
        oprot.writeFieldEnd();
      }
      if ((struct.msgByte != null) && (struct.isSetMsgByte())) {
        oprot.writeFieldBegin(SendBean.MSG_BYTE_FIELD_DESC);
        oprot.writeBinary(struct.msgByte);
        oprot.writeFieldEnd();
      }
      // msgType depends only on its bit; an unset msgType is omitted even if its value is
      // non-zero.
      if (struct.isSetMsgType()) {
        oprot.writeFieldBegin(SendBean.MSG_TYPE_FIELD_DESC);
        oprot.writeI16(struct.msgType);
        oprot.writeFieldEnd();
      }
      if ((struct.extraMap != null) && (struct.isSetExtraMap())) {
        oprot.writeFieldBegin(SendBean.EXTRA_MAP_FIELD_DESC);
        oprot.writeMapBegin(new TMap((byte)11, (byte)11, 
          struct.extraMap.size()));
        for (Map.Entry _iter90 : struct.extraMap.entrySet()) {
          oprot.writeString((String)_iter90.getKey());
          oprot.writeBinary((ByteBuffer)_iter90.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      // The stop field ends the struct; the reader's loop exits when it sees it.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class SendBeanStandardSchemeFactory implements SchemeFactory {
    public SendBean.SendBeanStandardScheme getScheme() {
      return new SendBean.SendBeanStandardScheme();
    }
  }
}

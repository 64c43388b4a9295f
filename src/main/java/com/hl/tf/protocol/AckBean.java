/*
 * Holds an acknowledgement record and moves it to and from Thrift protocols. The record has an
 * integer status, two strings, a string-to-string map and a nested PageBean. Every field is
 * optional: status is a primitive, so its presence lives in bit 0 of __isset_bitfield, while the
 * other four count as present whenever they are non-null. read and write pick a scheme from the
 * static schemes map by the protocol's scheme class. The standard scheme writes tagged fields and
 * skips unknown ones, while the tuple scheme writes a 5-bit presence mask and then only the
 * present values. Java serialization goes through the same write and read with a compact protocol,
 * and equals, hashCode and compareTo all weigh presence before value, field by field in id order.
 */
package com.hl.tf.protocol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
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

public class AckBean
  implements TBase<AckBean, AckBean._Fields>, Serializable, Cloneable, Comparable<AckBean>
{
  /**
   * Wire descriptors pair each field name with its id and type code. The read loop below checks
   * the same codes before calling readI32 (8), readString (11), readMapBegin (13) or a nested
   * struct read (12).
   */
  private static final TStruct STRUCT_DESC = new TStruct("AckBean");
  private static final TField STATUS_FIELD_DESC = new TField("status", (byte)8, (short)1);
  private static final TField ACK_CODE_FIELD_DESC = new TField("ackCode", (byte)11, (short)2);
  private static final TField ACK_DESC_FIELD_DESC = new TField("ackDesc", (byte)11, (short)3);
  private static final TField EXTRAMAP_FIELD_DESC = new TField("extramap", (byte)13, (short)4);
  private static final TField PB_FIELD_DESC = new TField("pb", (byte)12, (short)5);
  /**
   * Scheme factories keyed by scheme class, filled in the static block and looked up by read and
   * write.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
  public int status;
  public String ackCode;
  public String ackDesc;
  public Map<String, String> extramap;
  public PageBean pb;
  private static final int __STATUS_ISSET_ID = 0;
  /**
   * Bit 0 records whether status is present, because an int cannot be null; starting at 0 means
   * status is unset even though the field already holds 0.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields[] optionals;
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public AckBean()
  {
  }

  /**
   * Copies the presence bits and status directly and shares the strings. extramap goes into a new
   * HashMap, so later puts on either bean don't reach the other, and pb is rebuilt through
   * PageBean's copy constructor. Fields absent in other stay null here.
   */
  public AckBean(AckBean other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    this.status = other.status;
    if (other.isSetAckCode()) {
      this.ackCode = other.ackCode;
    }
    if (other.isSetAckDesc()) {
      this.ackDesc = other.ackDesc;
    }
    if (other.isSetExtramap()) {
      Map __this__extramap = new HashMap(other.extramap);
      this.extramap = __this__extramap;
    }
    if (other.isSetPb())
      this.pb = new PageBean(other.pb);
  }

  public AckBean deepCopy()
  {
    return new AckBean(this);
  }

  /**
   * Returns the bean to its freshly constructed state: status is 0 with its presence bit cleared,
   * and every reference field is null, so isSet reports false for all five.
   */
  public void clear()
  {
    setStatusIsSet(false);
    this.status = 0;
    this.ackCode = null;
    this.ackDesc = null;
    this.extramap = null;
    this.pb = null;
  }

  public int getStatus()
  {
    return this.status;
  }

  /**
   * Setting status also marks it present, which is what tells an explicit 0 apart from the default
   * 0.
   */
  public AckBean setStatus(int status)
  {
    this.status = status;
    setStatusIsSet(true);
    return this;
  }

  public void unsetStatus()
  {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  public boolean isSetStatus()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setStatusIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public String getAckCode()
  {
    return this.ackCode;
  }

  public AckBean setAckCode(String ackCode)
  {
    this.ackCode = ackCode;
    return this;
  }

  public void unsetAckCode()
  {
    this.ackCode = null;
  }

  public boolean isSetAckCode()
  {
    return this.ackCode != null;
  }

  /**
   * Passing true does nothing here: a string field counts as set only by being non-null, so only
   * assigning a value can mark it present. The same holds for the other reference fields.
   */
  public void setAckCodeIsSet(boolean value)
  {
    if (!value)
      this.ackCode = null;
  }

  public String getAckDesc()
  {
    return this.ackDesc;
  }

  public AckBean setAckDesc(String ackDesc)
  {
    this.ackDesc = ackDesc;
    return this;
  }

  public void unsetAckDesc()
  {
    this.ackDesc = null;
  }

  public boolean isSetAckDesc()
  {
    return this.ackDesc != null;
  }

  public void setAckDescIsSet(boolean value)
  {
    if (!value)
      this.ackDesc = null;
  }

  public int getExtramapSize()
  {
    // Returns 0 for an absent map, so size alone cannot tell an absent map from an empty one.
    return this.extramap == null ? 0 : this.extramap.size();
  }

  /**
   * Creates the map on the first put, so a bean with no extramap ends up with a one-entry map. A
   * duplicate key overwrites the earlier value, as HashMap.put does.
   */
  public void putToExtramap(String key, String val)
  {
    if (this.extramap == null) {
      this.extramap = new HashMap();
    }
    this.extramap.put(key, val);
  }

  public Map<String, String> getExtramap()
  {
    return this.extramap;
  }

  /**
   * Stores the caller's map itself, so later changes the caller makes to it show up in this bean
   * and in what gets written.
   */
  public AckBean setExtramap(Map<String, String> extramap)
  {
    this.extramap = extramap;
    return this;
  }

  public void unsetExtramap()
  {
    this.extramap = null;
  }

  public boolean isSetExtramap()
  {
    return this.extramap != null;
  }

  public void setExtramapIsSet(boolean value)
  {
    if (!value)
      this.extramap = null;
  }

  public PageBean getPb()
  {
    return this.pb;
  }

  public AckBean setPb(PageBean pb)
  {
    this.pb = pb;
    return this;
  }

  public void unsetPb()
  {
    this.pb = null;
  }

  public boolean isSetPb()
  {
    return this.pb != null;
  }

  public void setPbIsSet(boolean value)
  {
    if (!value)
      this.pb = null;
  }

  /**
   * Generic setter keyed by field. A null value unsets the field; anything else is cast to the
   * field's type, so a wrong type, such as a Long for STATUS, throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case STATUS:
      if (value == null)
        unsetStatus();
      else {
        setStatus(((Integer)value).intValue());
      }
      break;
    case ACK_CODE:
      if (value == null)
        unsetAckCode();
      else {
        setAckCode((String)value);
      }
      break;
    case ACK_DESC:
      if (value == null)
        unsetAckDesc();
      else {
        setAckDesc((String)value);
      }
      break;
    case EXTRAMAP:
      if (value == null)
        unsetExtramap();
      else {
        setExtramap((Map)value);
      }
      break;
    case PB:
      if (value == null)
        unsetPb();
      else
        setPb((PageBean)value);
      break;
    }
  }

  /**
   * Boxes status even when it is unset, returning 0, so callers that need presence must ask isSet.
   * The throw after the switch is reached only if an enum constant lacks a case.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case STATUS:
      return Integer.valueOf(getStatus());
    case ACK_CODE:
      return getAckCode();
    case ACK_DESC:
      return getAckDesc();
    case EXTRAMAP:
      return getExtramap();
    case PB:
      return getPb();
    }
    throw new IllegalStateException();
  }

  /**
   * A null field is rejected up front with IllegalArgumentException rather than reaching the
   * switch.
   */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case STATUS:
      return isSetStatus();
    case ACK_CODE:
      return isSetAckCode();
    case ACK_DESC:
      return isSetAckDesc();
    case EXTRAMAP:
      return isSetExtramap();
    case PB:
      return isSetPb();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof AckBean))) {
      return false;
    }
    return equals((AckBean)that);
  }

  /**
   * Checks each field in id order. Both absent counts as a match, both present needs equal values,
   * and presence on one side only fails. So an unset status and a status set to 0 are unequal, as
   * are a null extramap and an empty one.
   */
  public boolean equals(AckBean that) {
    if (that == null) {
      return false;
    }
    boolean this_present_status = isSetStatus();
    boolean that_present_status = that.isSetStatus();
    if (((!this_present_status) && (!that_present_status)) || (
      (this_present_status) && (that_present_status) &&
      (this.status == that.status)))
    {
      boolean this_present_ackCode = isSetAckCode();
      boolean that_present_ackCode = that.isSetAckCode();
      if (((!this_present_ackCode) && (!that_present_ackCode)) || (
        (this_present_ackCode) && (that_present_ackCode) &&
        (this.ackCode.equals(that.ackCode))))
      {
        boolean this_present_ackDesc = isSetAckDesc();
        boolean that_present_ackDesc = that.isSetAckDesc();
        if (((!this_present_ackDesc) && (!that_present_ackDesc)) || (
          (this_present_ackDesc) && (that_present_ackDesc) &&
          (this.ackDesc.equals(that.ackDesc))))
        {
          boolean this_present_extramap = isSetExtramap();
          boolean that_present_extramap = that.isSetExtramap();
          if (((!this_present_extramap) && (!that_present_extramap)) || (
            (this_present_extramap) && (that_present_extramap) &&
            (this.extramap.equals(that.extramap))))
          {
            boolean this_present_pb = isSetPb();
            boolean that_present_pb = that.isSetPb();
            if (((!this_present_pb) && (!that_present_pb)) || (
              (this_present_pb) && (that_present_pb) &&
              (this.pb.equals(that.pb))))
            {
              return true;
            }return false; }  } 
      }  }
    return false;
  }

  /**
   * Hashes a list of presence flags, each followed by the value when present, mirroring equals so
   * that equal beans hash alike. For example, a bean holding only ackCode "A" hashes [false, true,
   * "A", false, false, false].
   */
  public int hashCode() { List list = new ArrayList();

    boolean present_status = isSetStatus();
    list.add(Boolean.valueOf(present_status));
    if (present_status) {
      list.add(Integer.valueOf(this.status));
    }
    boolean present_ackCode = isSetAckCode();
    list.add(Boolean.valueOf(present_ackCode));
    if (present_ackCode) {
      list.add(this.ackCode);
    }
    boolean present_ackDesc = isSetAckDesc();
    list.add(Boolean.valueOf(present_ackDesc));
    if (present_ackDesc) {
      list.add(this.ackDesc);
    }
    boolean present_extramap = isSetExtramap();
    list.add(Boolean.valueOf(present_extramap));
    if (present_extramap) {
      list.add(this.extramap);
    }
    boolean present_pb = isSetPb();
    list.add(Boolean.valueOf(present_pb));
    if (present_pb) {
      list.add(this.pb);
    }
    return list.hashCode(); }

  /**
   * Beans of differing classes are ordered by class name. Otherwise fields are compared in id
   * order: an absent field sorts before a present one (Boolean false before true), present values
   * are compared through TBaseHelper, and the first nonzero result wins.
   */
  public int compareTo(AckBean other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetStatus()).compareTo(Boolean.valueOf(other.isSetStatus()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatus()) {
      lastComparison = TBaseHelper.compareTo(this.status, other.status);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAckCode()).compareTo(Boolean.valueOf(other.isSetAckCode()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAckCode()) {
      lastComparison = TBaseHelper.compareTo(this.ackCode, other.ackCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAckDesc()).compareTo(Boolean.valueOf(other.isSetAckDesc()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAckDesc()) {
      lastComparison = TBaseHelper.compareTo(this.ackDesc, other.ackDesc);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExtramap()).compareTo(Boolean.valueOf(other.isSetExtramap()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExtramap()) {
      lastComparison = TBaseHelper.compareTo(this.extramap, other.extramap);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPb()).compareTo(Boolean.valueOf(other.isSetPb()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPb()) {
      lastComparison = TBaseHelper.compareTo(this.pb, other.pb);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0; }

  /**
   * Returns null for an id outside 1 to 5.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Hands off to the scheme registered for the protocol's scheme class, so a tuple protocol gets
   * the packed tuple format and others get the tagged standard format.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Lists only the present fields, comma-separated; for example, status 1 and ackCode "OK" give
   * AckBean(status:1, ackCode:OK). The "null" branches cannot fire, because a present reference
   * field is non-null.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("AckBean(");
    boolean first = true;
    if (isSetStatus()) {
      sb.append("status:");
      sb.append(this.status);
      first = false;
    }
    if (isSetAckCode()) {
      if (!first) sb.append(", ");
      sb.append("ackCode:");
      if (this.ackCode == null)
        sb.append("null");
      else {
        sb.append(this.ackCode);
      }
      first = false;
    }
    if (isSetAckDesc()) {
      if (!first) sb.append(", ");
      sb.append("ackDesc:");
      if (this.ackDesc == null)
        sb.append("null");
      else {
        sb.append(this.ackDesc);
      }
      first = false;
    }
    if (isSetExtramap()) {
      if (!first) sb.append(", ");
      sb.append("extramap:");
      if (this.extramap == null)
        sb.append("null");
      else {
        sb.append(this.extramap);
      }
      first = false;
    }
    if (isSetPb()) {
      if (!first) sb.append(", ");
      sb.append("pb:");
      if (this.pb == null)
        sb.append("null");
      else {
        sb.append(this.pb);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only the nested PageBean is checked, since every field of this bean is optional. Both the
   * standard read and the standard write call this.
   */
  public void validate()
    throws TException
  {
    if (this.pb != null)
      this.pb.validate();
  }

  /**
   * Java serialization writes the Thrift compact encoding instead of the default field-by-field
   * form. Any TException is wrapped in IOException, because that is what writeObject may throw.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Clears the presence bits before reading, so only fields found in the stream end up marked as
   * set.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try
    {
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Registers both scheme factories and builds the read-only field metadata map. The map is also
   * registered with FieldMetaData under this class, so Thrift's reflective helpers can find it.
   */
  static
  {
    schemes.put(StandardScheme.class, new AckBeanStandardSchemeFactory());
    schemes.put(TupleScheme.class, new AckBeanTupleSchemeFactory());

    optionals = new _Fields[] { _Fields.STATUS, _Fields.ACK_CODE, _Fields.ACK_DESC, _Fields.EXTRAMAP, _Fields.PB };

    Map tmpMap = new EnumMap(_Fields.class);
    tmpMap.put(_Fields.STATUS, new FieldMetaData("status", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(_Fields.ACK_CODE, new FieldMetaData("ackCode", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.ACK_DESC, new FieldMetaData("ackDesc", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.EXTRAMAP, new FieldMetaData("extramap", (byte)2, new MapMetaData((byte)13, new FieldValueMetaData((byte)11), new FieldValueMetaData((byte)11))));

    tmpMap.put(_Fields.PB, new FieldMetaData("pb", (byte)2, new StructMetaData((byte)12, PageBean.class)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(AckBean.class, metaDataMap);
  }

  /**
   * Maps between field ids, field names and enum constants. The ids must match the wire
   * descriptors above and the case labels in the standard read loop.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    STATUS((short)1, "status"), 
    ACK_CODE((short)2, "ackCode"), 
    ACK_DESC((short)3, "ackDesc"), 
    EXTRAMAP((short)4, "extramap"), 
    PB((short)5, "pb");

    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return STATUS;
      case 2:
        return ACK_CODE;
      case 3:
        return ACK_DESC;
      case 4:
        return EXTRAMAP;
      case 5:
        return PB;
      }
      return null;
    }

    /**
     * Turns the null that findByThriftId returns for an unknown id into an
     * IllegalArgumentException that names the id.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static _Fields findByName(String name) {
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
     * Fills byName only after all constants exist, so findByName works once the enum is
     * initialized; an unknown name returns null.
     */
    static
    {
      Iterator localIterator = EnumSet.allOf(_Fields.class).iterator();

      while (localIterator.hasNext()) {
        _Fields field = (_Fields)localIterator.next();
        byName.put(field.getFieldName(), field);
      }
    }
  }

  private static class AckBeanTupleSchemeFactory
    implements SchemeFactory
  {
    /**
     * Each call returns a new scheme instance.
     */
    public AckBean.AckBeanTupleScheme getScheme()
    {
      return new AckBean.AckBeanTupleScheme();
    }
  }

  private static class AckBeanTupleScheme extends TupleScheme<AckBean> {
    /**
     * Tuple encoding carries no field tags. It writes a 5-bit presence mask, where bit i stands
     * for field id i+1, then only the present values in id order. For example, a bean with only
     * status and pb set writes bits 0 and 4, then the int, then pb. The reader consumes in exactly
     * this order, so both methods must change together.
     */
    public void write(TProtocol prot, AckBean struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      BitSet optionals = new BitSet();
      if (struct.isSetStatus()) {
        optionals.set(0);
      }
      if (struct.isSetAckCode()) {
        optionals.set(1);
      }
      if (struct.isSetAckDesc()) {
        optionals.set(2);
      }
      if (struct.isSetExtramap()) {
        optionals.set(3);
      }
      if (struct.isSetPb()) {
        optionals.set(4);
      }
      oprot.writeBitSet(optionals, 5);
      if (struct.isSetStatus()) {
        oprot.writeI32(struct.status);
      }
      if (struct.isSetAckCode()) {
        oprot.writeString(struct.ackCode);
      }
      if (struct.isSetAckDesc()) {
        oprot.writeString(struct.ackDesc);
      }
      if (struct.isSetExtramap()) {
        // The map is written as a bare count followed by alternating key and value strings, with
        // no type header, because the reader already knows both are strings.
        oprot.writeI32(struct.extramap.size());
        Iterator localIterator = struct.extramap.entrySet().iterator(); 
        while (localIterator.hasNext()) { Map.Entry _iter28 = (Map.Entry)localIterator.next();
          oprot.writeString((String)_iter28.getKey());
          oprot.writeString((String)_iter28.getValue());
        }
      }
      if (struct.isSetPb())
        struct.pb.write(oprot);
    }

    /**
     * Reads the 5-bit mask, then each flagged value in the same order write emitted them. Fields
     * whose bit is clear are left untouched, so reading into a reused bean keeps their old values.
     */
    public void read(TProtocol prot, AckBean struct) throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.status = iprot.readI32();
        struct.setStatusIsSet(true);
      }
      if (incoming.get(1)) {
        struct.ackCode = iprot.readString();
        struct.setAckCodeIsSet(true);
      }
      if (incoming.get(2)) {
        struct.ackDesc = iprot.readString();
        struct.setAckDescIsSet(true);
      }
      if (incoming.get(3)) {
        TMap _map29 = new TMap((byte)11, (byte)11, iprot.readI32());
        // A capacity of twice the count keeps the HashMap from resizing while it fills: 3 entries
        // ask for 6, which rounds to a table of 8 with a threshold of 6. A negative count makes
        // the HashMap constructor throw IllegalArgumentException.
        struct.extramap = new HashMap(2 * _map29.size);
        for (int _i30 = 0; _i30 < _map29.size; _i30++) {
          String _key31 = iprot.readString();
          String _val32 = iprot.readString();
          struct.extramap.put(_key31, _val32);
        }
        struct.setExtramapIsSet(true);
      }
      if (incoming.get(4)) {
        // A fresh PageBean is created and read in place, replacing any earlier one.
        struct.pb = new PageBean();
        struct.pb.read(iprot);
        struct.setPbIsSet(true);
      }
    }
  }

  private static class AckBeanStandardSchemeFactory
    implements SchemeFactory
  {
    public AckBean.AckBeanStandardScheme getScheme()
    {
      return new AckBean.AckBeanStandardScheme();
    }
  }

  private static class AckBeanStandardScheme extends StandardScheme<AckBean> {
    /**
     * Loops over tagged fields until readFieldBegin returns type 0, the stop marker that write
     * emits through writeFieldStop. A known id is read only when its wire type matches the
     * expected one. A mismatched type or an unknown id is skipped with TProtocolUtil.skip, so data
     * carrying extra fields still parses, and a repeated id overwrites the earlier value.
     */
    public void read(TProtocol iprot, AckBean struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 8) {
            struct.status = iprot.readI32();
            struct.setStatusIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.ackCode = iprot.readString();
            struct.setAckCodeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 11) {
            struct.ackDesc = iprot.readString();
            struct.setAckDescIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 13) {
            // Uses the same capacity sizing as the tuple reader. readMapEnd must follow the
            // entries to keep the protocol in step.
            TMap _map8 = iprot.readMapBegin();
            struct.extramap = new HashMap(2 * _map8.size);
            for (int _i9 = 0; _i9 < _map8.size; _i9++) {
              String _key10 = iprot.readString();
              String _val11 = iprot.readString();
              struct.extramap.put(_key10, _val11);
            }
            iprot.readMapEnd();
            struct.setExtramapIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == 12) {
            struct.pb = new PageBean();
            struct.pb.read(iprot);
            struct.setPbIsSet(true);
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

      // Validation runs only once every field has been read, since it inspects pb.
      struct.validate();
    }

    /**
     * Validates first, so an invalid nested PageBean fails before any bytes are written. Then each
     * present field is written in id order, framed by field begin and end, and a stop marker
     * follows that ends the reader's loop.
     */
    public void write(TProtocol oprot, AckBean struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(AckBean.STRUCT_DESC);
      if (struct.isSetStatus()) {
        oprot.writeFieldBegin(AckBean.STATUS_FIELD_DESC);
        oprot.writeI32(struct.status);
        oprot.writeFieldEnd();
      }
      // For reference fields the null test and the isSet test are the same condition; status, by
      // contrast, relies only on its presence bit.
      if ((struct.ackCode != null) && 
        (struct.isSetAckCode())) {
        oprot.writeFieldBegin(AckBean.ACK_CODE_FIELD_DESC);
        oprot.writeString(struct.ackCode);
        oprot.writeFieldEnd();
      }

      if ((struct.ackDesc != null) && 
        (struct.isSetAckDesc())) {
        oprot.writeFieldBegin(AckBean.ACK_DESC_FIELD_DESC);
        oprot.writeString(struct.ackDesc);
        oprot.writeFieldEnd();
      }

      if ((struct.extramap != null) && 
        (struct.isSetExtramap())) {
        oprot.writeFieldBegin(AckBean.EXTRAMAP_FIELD_DESC);
        // The map header records string key and value types and the entry count before the
        // entries, which is what readMapBegin uses to size the loop.
        oprot.writeMapBegin(new TMap((byte)11, (byte)11, struct.extramap.size()));
        Iterator localIterator = struct.extramap.entrySet().iterator(); 
        while (localIterator.hasNext())
        {
          Map.Entry _iter6 = (Map.Entry)localIterator.next();
          oprot.writeString((String)_iter6.getKey());
          oprot.writeString((String)_iter6.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }

      if ((struct.pb != null) && 
        (struct.isSetPb())) {
        oprot.writeFieldBegin(AckBean.PB_FIELD_DESC);
        struct.pb.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}

/*
 * Holds a serializable Thrift result with three optional fields: an AckBean, a UserBeanDetails and
 * a session id string, where a null field counts as unset. read and write find a serializer in the
 * static schemes map by the protocol's scheme class. The standard scheme writes tagged fields and
 * skips unknown ones on read. The tuple scheme writes a three-bit presence mask followed by the
 * set values in id order. Java serialization goes through the compact protocol, and equals,
 * hashCode and compareTo each check presence first and then the value, field by field in id order.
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
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class UserResult
  implements TBase<UserResult, UserResult._Fields>, Serializable, Cloneable, Comparable<UserResult>
{
  /**
   * Struct name passed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("UserResult");

  /**
   * Field id 1 with Thrift's struct type code 12, the same code the standard reader checks before
   * decoding an AckBean.
   */
  private static final TField ACK_FIELD_DESC = new TField("ack", (byte)12, (short)1);

  private static final TField UBD_FIELD_DESC = new TField("ubd", (byte)12, (short)2);

  /**
   * Type code 11 is Thrift's string type; the standard reader accepts field 3 only with this type.
   */
  private static final TField SESSIONID_FIELD_DESC = new TField("sessionid", (byte)11, (short)3);

  /**
   * Filled in the static block with factories for StandardScheme and TupleScheme, the only two
   * classes read and write look up here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();

  /**
   * All three public fields use null as "unset"; there are no separate isset bits, so assigning a
   * field directly also marks it present.
   */
  public AckBean ack;
  public UserBeanDetails ubd;
  public String sessionid;
  private static final _Fields[] optionals = { _Fields.ACK, _Fields.UBD, _Fields.SESSIONID };

  /**
   * Per-field name, requirement and type info, made unmodifiable and registered with FieldMetaData
   * in the static block.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public UserResult()
  {
  }

  /**
   * Copies nested structs through their own copy constructors, so the copy does not share AckBean
   * or UserBeanDetails objects with other; the immutable String is shared.
   */
  public UserResult(UserResult other)
  {
    if (other.isSetAck()) {
      this.ack = new AckBean(other.ack);
    }
    if (other.isSetUbd()) {
      this.ubd = new UserBeanDetails(other.ubd);
    }
    if (other.isSetSessionid())
      this.sessionid = other.sessionid;
  }

  public UserResult deepCopy()
  {
    return new UserResult(this);
  }

  /**
   * Returns every field to unset, since presence is judged only by null.
   */
  public void clear()
  {
    this.ack = null;
    this.ubd = null;

    this.sessionid = null;
  }

  public AckBean getAck()
  {
    return this.ack;
  }

  public UserResult setAck(AckBean ack) {
    this.ack = ack;
    return this;
  }

  public void unsetAck() {
    this.ack = null;
  }

  public boolean isSetAck() {
    return this.ack != null;
  }

  /**
   * Passing true does nothing because presence comes from the field being non-null; the readers
   * call it with true only after assigning the value.
   */
  public void setAckIsSet(boolean value) {
    if (!value)
      this.ack = null;
  }

  public UserBeanDetails getUbd()
  {
    return this.ubd;
  }

  public UserResult setUbd(UserBeanDetails ubd) {
    this.ubd = ubd;
    return this;
  }

  public void unsetUbd() {
    this.ubd = null;
  }

  public boolean isSetUbd() {
    return this.ubd != null;
  }

  public void setUbdIsSet(boolean value) {
    if (!value)
      this.ubd = null;
  }

  public String getSessionid()
  {
    return this.sessionid;
  }

  public UserResult setSessionid(String sessionid) {
    this.sessionid = sessionid;
    return this;
  }

  public void unsetSessionid() {
    this.sessionid = null;
  }

  public boolean isSetSessionid() {
    return this.sessionid != null;
  }

  public void setSessionidIsSet(boolean value) {
    if (!value)
      this.sessionid = null;
  }

  /**
   * A null value unsets the field; a non-null value is cast to the field's type, so a wrong type
   * throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case ACK:
      if (value == null)
        unsetAck();
      else {
        setAck((AckBean)value);
      }

      break;
    case UBD:
      if (value == null)
        unsetUbd();
      else {
        setUbd((UserBeanDetails)value);
      }

      break;
    case SESSIONID:
      if (value == null)
        unsetSessionid();
      else
        setSessionid((String)value);
      break;
    }
  }

  /**
   * Returns the raw field, so an unset field yields null.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case ACK:
      return getAck();
    case UBD:
      return getUbd();
    case SESSIONID:
      return getSessionid();
    }
    throw new IllegalStateException();
  }

  /**
   * Rejects a null field id with IllegalArgumentException before the switch.
   */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case ACK:
      return isSetAck();
    case UBD:
      return isSetUbd();
    case SESSIONID:
      return isSetSessionid();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof UserResult))) {
      return false;
    }
    return equals((UserResult)that);
  }

  /**
   * For each field, both unset counts as equal, exactly one set makes the structs unequal, and two
   * set values are compared with their own equals.
   */
  public boolean equals(UserResult that) {
    if (that == null)
      return false;
    boolean this_present_ack = true && isSetAck();
    boolean that_present_ack = true && that.isSetAck();
    if ((this_present_ack) || (that_present_ack)) {
      if ((!this_present_ack) || (!that_present_ack))
        return false;
      if (!this.ack.equals(that.ack)) {
        return false;
      }
    }

    boolean this_present_ubd = true && isSetUbd();
    boolean that_present_ubd = true && that.isSetUbd();
    if ((this_present_ubd) || (that_present_ubd)) {
      if ((!this_present_ubd) || (!that_present_ubd))
        return false;
      if (!this.ubd.equals(that.ubd)) {
        return false;
      }
    }

    boolean this_present_sessionid = true && isSetSessionid();
    boolean that_present_sessionid = true && that.isSetSessionid();
    if ((this_present_sessionid) || (that_present_sessionid)) {
      if ((!this_present_sessionid) || (!that_present_sessionid))
        return false;
      if (!this.sessionid.equals(that.sessionid)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Adds a presence flag before each set value, so an unset field and a set one hash differently,
   * which keeps the result consistent with equals.
   */
  public int hashCode()
  {
    List list = new ArrayList();

    boolean present_ack = true && isSetAck();
    list.add(Boolean.valueOf(present_ack));
    if (present_ack) {
      list.add(this.ack);
    }

    boolean present_ubd = true && isSetUbd();
    list.add(Boolean.valueOf(present_ubd));
    if (present_ubd) {
      list.add(this.ubd);
    }

    boolean present_sessionid = true && isSetSessionid();
    list.add(Boolean.valueOf(present_sessionid));
    if (present_sessionid) {
      list.add(this.sessionid);
    }

    return list.hashCode();
  }

  /**
   * Orders field by field in id order, and unset sorts before set because Boolean false compares
   * below true; for example, if this ack is unset and other's is set, the result is -1 before ubd
   * is examined.
   */
  public int compareTo(UserResult other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetAck()).compareTo(Boolean.valueOf(other.isSetAck()));
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetAck()) {
        lastComparison = TBaseHelper.compareTo(this.ack, other.ack);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetUbd()).compareTo(Boolean.valueOf(other.isSetUbd()));
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetUbd()) {
        lastComparison = TBaseHelper.compareTo(this.ubd, other.ubd);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = Boolean.valueOf(isSetSessionid()).compareTo(Boolean.valueOf(other.isSetSessionid()));
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSessionid()) {
        lastComparison = TBaseHelper.compareTo(this.sessionid, other.sessionid);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The protocol's getScheme result picks the standard or tuple reader from schemes.
   */
  public void read(TProtocol iprot)
    throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot)
    throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Lists only set fields, separated by ", "; with only sessionid "abc" set the result is
   * "UserResult(sessionid:abc)".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("UserResult(");
    boolean first = true;

    if (isSetAck()) {
      sb.append("ack:");
      if (this.ack == null)
        sb.append("null");
      else {
        sb.append(this.ack);
      }
      first = false;
    }
    if (isSetUbd()) {
      if (!first)
        sb.append(", ");
      sb.append("ubd:");
      if (this.ubd == null)
        sb.append("null");
      else {
        sb.append(this.ubd);
      }
      first = false;
    }
    if (isSetSessionid()) {
      if (!first)
        sb.append(", ");
      sb.append("sessionid:");
      if (this.sessionid == null)
        sb.append("null");
      else
        sb.append(this.sessionid);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no required fields of its own to check; it only asks each present nested struct to
   * validate itself.
   */
  public void validate()
    throws TException
  {
    if (this.ack != null) {
      this.ack.validate();
    }
    if (this.ubd != null)
      this.ubd.validate();
  }

  /**
   * Java serialization writes the struct with TCompactProtocol over the stream and wraps any
   * TException in an IOException.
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
   * Mirrors writeObject, so the stream must hold compact-protocol bytes written by it.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Runs once at class load, before any read or write can look up a scheme.
   */
  static
  {
    schemes.put(StandardScheme.class, new UserResultStandardSchemeFactory());
    schemes.put(TupleScheme.class, new UserResultTupleSchemeFactory());

    Map tmpMap = new EnumMap(_Fields.class);
    // Each field is registered with requirement code 2, Thrift's optional marker, matching the
    // optionals list.
    tmpMap.put(_Fields.ACK, new FieldMetaData("ack", (byte)2, new StructMetaData((byte)12, AckBean.class)));

    tmpMap.put(_Fields.UBD, new FieldMetaData("ubd", (byte)2, new StructMetaData((byte)12, UserBeanDetails.class)));

    tmpMap.put(_Fields.SESSIONID, new FieldMetaData("sessionid", (byte)2, new FieldValueMetaData((byte)11)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Makes the metadata reachable by class through FieldMetaData's global registry.
    FieldMetaData.addStructMetaDataMap(UserResult.class, metaDataMap);
  }

  /**
   * Maps the Thrift field ids 1 to 3 and the names to constants used by the generic accessors.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    ACK((short)1, "ack"), UBD((short)2, "ubd"), SESSIONID((short)3, "sessionid");

    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Returns null for an unknown id instead of throwing; fieldForId passes that null through.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return ACK;
      case 2:
        return UBD;
      case 3:
        return SESSIONID;
      }
      return null;
    }

    /**
     * Same lookup as findByThriftId, but an unknown id such as 7 throws "Field 7 doesn't exist!".
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Looks names up in byName; an unknown name gives null.
     */
    public static _Fields findByName(String name)
    {
      return byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName()
    {
      return this._fieldName;
    }

    /**
     * Runs after all constants are built, so each of the three names is in byName before
     * findByName is called.
     */
    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }

  /**
   * Writes no field headers or types; both sides must agree on the bit order ack, ubd, sessionid
   * and on the count of three.
   */
  private static class UserResultTupleScheme extends TupleScheme<UserResult>
  {
    public void write(TProtocol prot, UserResult struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      BitSet optionals = new BitSet();
      if (struct.isSetAck()) {
        optionals.set(0);
      }
      if (struct.isSetUbd()) {
        optionals.set(1);
      }
      if (struct.isSetSessionid()) {
        optionals.set(2);
      }
      // Example: ack unset with ubd and sessionid set writes bits 1 and 2, and then only the ubd
      // and sessionid values follow.
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetAck()) {
        struct.ack.write(oprot);
      }
      if (struct.isSetUbd()) {
        struct.ubd.write(oprot);
      }
      if (struct.isSetSessionid())
        oprot.writeString(struct.sessionid);
    }

    /**
     * Unlike the standard reader, this path does not call validate after decoding.
     */
    public void read(TProtocol prot, UserResult struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // Values must be read in the same order the writer emitted them, because nothing in the
      // stream marks where a field starts.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.ack = new AckBean();
        struct.ack.read(iprot);
        struct.setAckIsSet(true);
      }
      if (incoming.get(1)) {
        struct.ubd = new UserBeanDetails();
        struct.ubd.read(iprot);
        struct.setUbdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.sessionid = iprot.readString();
        struct.setSessionidIsSet(true);
      }
    }
  }

  /**
   * Hands out a new tuple scheme object on every call.
   */
  private static class UserResultTupleSchemeFactory
    implements SchemeFactory
  {
    public UserResult.UserResultTupleScheme getScheme()
    {
      return new UserResult.UserResultTupleScheme();
    }
  }

  private static class UserResultStandardScheme extends StandardScheme<UserResult>
  {
    /**
     * Loops over tagged fields until the stop field; an unknown id, or a known id with an
     * unexpected type, is skipped with TProtocolUtil.skip so the rest of the data still parses.
     */
    public void read(TProtocol iprot, UserResult struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        // Type 0 is the stop marker that writeFieldStop emits at the end of a struct.
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 12) {
            struct.ack = new AckBean();
            struct.ack.read(iprot);
            struct.setAckIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }break;
        case 2:
          if (schemeField.type == 12) {
            struct.ubd = new UserBeanDetails();
            struct.ubd.read(iprot);
            struct.setUbdIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }break;
        case 3:
          if (schemeField.type == 11) {
            struct.sessionid = iprot.readString();
            struct.setSessionidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        // Must close each field, skipped or decoded, before reading the next header.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Validation runs only after the whole struct is read, so nested structs are checked with
      // all their fields present.
      struct.validate();
    }

    public void write(TProtocol oprot, UserResult struct)
      throws TException
    {
      // Validating first means a failing nested struct throws before anything is written to the
      // protocol.
      struct.validate();

      oprot.writeStructBegin(UserResult.STRUCT_DESC);
      if ((struct.ack != null) && 
        (struct.isSetAck())) {
        oprot.writeFieldBegin(UserResult.ACK_FIELD_DESC);
        struct.ack.write(oprot);
        oprot.writeFieldEnd();
      }

      if ((struct.ubd != null) && 
        (struct.isSetUbd())) {
        oprot.writeFieldBegin(UserResult.UBD_FIELD_DESC);
        struct.ubd.write(oprot);
        oprot.writeFieldEnd();
      }

      if ((struct.sessionid != null) && 
        (struct.isSetSessionid())) {
        oprot.writeFieldBegin(UserResult.SESSIONID_FIELD_DESC);
        oprot.writeString(struct.sessionid);
        oprot.writeFieldEnd();
      }

      // Writes the stop marker that ends the standard reader's loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Hands out a new standard scheme object on every call.
   */
  private static class UserResultStandardSchemeFactory
    implements SchemeFactory
  {
    public UserResult.UserResultStandardScheme getScheme()
    {
      return new UserResult.UserResultStandardScheme();
    }
  }
}

/*
 * Holds a Thrift struct with five optional fields: an int, a string, a string list, a
 * string-to-string map and a binary buffer. It converts the struct to and from a Thrift protocol
 * through one of two nested schemes, chosen by the scheme class that the protocol reports. The
 * tagged standard scheme writes each set field with its id and type. The tuple scheme writes a
 * five-bit presence mask and then the bare values. Presence of the int is tracked by a bit in a
 * shared byte, and presence of every other field by the field being non-null; equals, hashCode,
 * compareTo, toString and both schemes consult that presence rather than raw values.
 */
package com.hl.tf.protocol;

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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * The field ids 1 to 5 must agree across the field descriptors, the _Fields constants, the
 * metadata map and the case labels in both schemes' read methods, because a value is matched to
 * its field only by id or by bit position.
 */
@SuppressWarnings("all") public class TestBean implements org.apache.thrift.TBase<TestBean, TestBean._Fields>, java.io.Serializable, Cloneable, Comparable<TestBean> {
  /**
   * Struct name handed to writeStructBegin by the standard scheme.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TestBean");

  /**
   * Each descriptor pairs a field name with its wire type and id; the standard scheme writes the
   * descriptor before the value of each set field.
   */
  private static final org.apache.thrift.protocol.TField TEST_INT_FIELD_DESC = new org.apache.thrift.protocol.TField("testInt", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField TEST_STRING_FIELD_DESC = new org.apache.thrift.protocol.TField("testString", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField TESTLIST_FIELD_DESC = new org.apache.thrift.protocol.TField("testlist", org.apache.thrift.protocol.TType.LIST, (short)3);
  private static final org.apache.thrift.protocol.TField TESTMAP_FIELD_DESC = new org.apache.thrift.protocol.TField("testmap", org.apache.thrift.protocol.TType.MAP, (short)4);
  /**
   * Binary data travels under the STRING wire type, so the read side tells it apart from
   * testString only by its id, 5.
   */
  private static final org.apache.thrift.protocol.TField TESTBYTE_FIELD_DESC = new org.apache.thrift.protocol.TField("testbyte", org.apache.thrift.protocol.TType.STRING, (short)5);

  /**
   * Keyed by the IScheme class that a protocol's getScheme() returns; read and write look the
   * scheme up here. TTupleProtocol reports TupleScheme, and the other standard Thrift protocols
   * report StandardScheme.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    // Each factory builds a new scheme object on every getScheme call, so no scheme state is
    // shared between reads or writes.
    schemes.put(StandardScheme.class, new TestBeanStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TestBeanTupleSchemeFactory());
  }

  /**
   * A primitive cannot be null, so 0 alone cannot mean unset; presence lives in bit 0 of
   * __isset_bitfield. Assigning this public field directly leaves that bit unchanged, so the value
   * is ignored by writes and comparisons until setTestIntIsSet(true) is called.
   */
  public int testInt; // optional
  /**
   * For this field and the three below it, set means non-null; no isset bit is involved.
   */
  public String testString; // optional
  public List<String> testlist; // optional
  public Map<String,String> testmap; // optional
  /**
   * The setters store copies of the buffer, but the public field and the read paths can hold a
   * buffer that other code still references.
   */
  public ByteBuffer testbyte; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * These ids must match the switch in findByThriftId and the read cases; the names must match
     * the keys put into byName.
     */
    TEST_INT((short)1, "testInt"),
    TEST_STRING((short)2, "testString"),
    TESTLIST((short)3, "testlist"),
    TESTMAP((short)4, "testmap"),
    TESTBYTE((short)5, "testbyte");

    /**
     * Filled once in the static block below from every constant; lookups are exact and
     * case-sensitive.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Any id outside 1 to 5 gives null, which lets callers such as fieldForId detect fields this
      // struct does not know.
      switch(fieldId) {
        case 1: // TEST_INT
          return TEST_INT;
        case 2: // TEST_STRING
          return TEST_STRING;
        case 3: // TESTLIST
          return TESTLIST;
        case 4: // TESTMAP
          return TESTMAP;
        case 5: // TESTBYTE
          return TESTBYTE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      // For example, findByThriftIdOrThrow(7) throws IllegalArgumentException with the message
      // "Field 7 doesn't exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __TESTINT_ISSET_ID = 0;
  /**
   * Only bit 0, for testInt, is used, because the reference fields signal presence by being
   * non-null. The copy constructor copies this byte whole, and readObject resets it to 0.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.TEST_INT,_Fields.TEST_STRING,_Fields.TESTLIST,_Fields.TESTMAP,_Fields.TESTBYTE};
  /**
   * An EnumMap in _Fields order from field id to its name, requirement and type, exposed as an
   * unmodifiable view.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.TEST_INT, new FieldMetaData("testInt", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TEST_STRING, new FieldMetaData("testString", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TESTLIST, new FieldMetaData("testlist", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.STRING))));
    tmpMap.put(_Fields.TESTMAP, new FieldMetaData("testmap", TFieldRequirementType.OPTIONAL, 
        new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new FieldValueMetaData(TType.STRING))));
    tmpMap.put(_Fields.TESTBYTE, new FieldMetaData("testbyte", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING        , true)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the metadata globally under TestBean.class, so Thrift's FieldMetaData lookup can
    // find it by class.
    FieldMetaData.addStructMetaDataMap(TestBean.class, metaDataMap);
  }

  /**
   * Starts with every field unset: the bit byte is 0 and the reference fields are null.
   */
  public TestBean() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TestBean(TestBean other) {
    // The bit byte is copied first so that testInt's presence matches the source, even though the
    // int value is copied whether set or not.
    __isset_bitfield = other.__isset_bitfield;
    this.testInt = other.testInt;
    if (other.isSetTestString()) {
      this.testString = other.testString;
    }
    if (other.isSetTestlist()) {
      // A new ArrayList and HashMap detach this copy from the source's containers; the String
      // elements are immutable, so sharing them is harmless.
      List<String> __this__testlist = new ArrayList<String>(other.testlist);
      this.testlist = __this__testlist;
    }
    if (other.isSetTestmap()) {
      Map<String,String> __this__testmap = new HashMap<String,String>(other.testmap);
      this.testmap = __this__testmap;
    }
    if (other.isSetTestbyte()) {
      // copyBinary gives this object its own bytes, so later changes to the source buffer do not
      // reach the copy.
      this.testbyte = org.apache.thrift.TBaseHelper.copyBinary(other.testbyte);
    }
  }

  public TestBean deepCopy() {
    return new TestBean(this);
  }

  @Override
  public void clear() {
    // Clears the presence bit as well as zeroing the value; without the bit, the 0 would otherwise
    // count as a set value.
    setTestIntIsSet(false);
    this.testInt = 0;
    this.testString = null;
    this.testlist = null;
    this.testmap = null;
    this.testbyte = null;
  }

  public int getTestInt() {
    return this.testInt;
  }

  /**
   * Returns this so calls can be chained, for example new
   * TestBean().setTestInt(3).setTestString("x").
   */
  public TestBean setTestInt(int testInt) {
    this.testInt = testInt;
    setTestIntIsSet(true);
    return this;
  }

  public void unsetTestInt() {
    // Only the bit is cleared; the old number stays. After setTestInt(5) and then unsetTestInt(),
    // getTestInt() still returns 5, but isSetTestInt() is false and both schemes skip the field.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TESTINT_ISSET_ID);
  }

  /** Returns true if field testInt is set (has been assigned a value) and false otherwise */
  public boolean isSetTestInt() {
    return EncodingUtils.testBit(__isset_bitfield, __TESTINT_ISSET_ID);
  }

  public void setTestIntIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TESTINT_ISSET_ID, value);
  }

  public String getTestString() {
    return this.testString;
  }

  /**
   * Passing null here has the same effect as unsetTestString.
   */
  public TestBean setTestString(String testString) {
    this.testString = testString;
    return this;
  }

  public void unsetTestString() {
    this.testString = null;
  }

  /** Returns true if field testString is set (has been assigned a value) and false otherwise */
  public boolean isSetTestString() {
    return this.testString != null;
  }

  /**
   * true does nothing, since a non-null value is what marks the field set; the read paths call
   * this only after assigning a value.
   */
  public void setTestStringIsSet(boolean value) {
    if (!value) {
      this.testString = null;
    }
  }

  /**
   * Returns 0 both when the list is unset and when it is empty, so this cannot tell those two
   * cases apart.
   */
  public int getTestlistSize() {
    return (this.testlist == null) ? 0 : this.testlist.size();
  }

  public java.util.Iterator<String> getTestlistIterator() {
    return (this.testlist == null) ? null : this.testlist.iterator();
  }

  /**
   * The first add creates the list, which also makes the field count as set.
   */
  public void addToTestlist(String elem) {
    if (this.testlist == null) {
      this.testlist = new ArrayList<String>();
    }
    this.testlist.add(elem);
  }

  public List<String> getTestlist() {
    return this.testlist;
  }

  /**
   * Stores the caller's list itself, so later changes the caller makes to that list show up in
   * this struct and in what it writes.
   */
  public TestBean setTestlist(List<String> testlist) {
    this.testlist = testlist;
    return this;
  }

  public void unsetTestlist() {
    this.testlist = null;
  }

  /** Returns true if field testlist is set (has been assigned a value) and false otherwise */
  public boolean isSetTestlist() {
    return this.testlist != null;
  }

  public void setTestlistIsSet(boolean value) {
    if (!value) {
      this.testlist = null;
    }
  }

  public int getTestmapSize() {
    return (this.testmap == null) ? 0 : this.testmap.size();
  }

  /**
   * The first put creates a HashMap; putting an existing key replaces its value.
   */
  public void putToTestmap(String key, String val) {
    if (this.testmap == null) {
      this.testmap = new HashMap<String,String>();
    }
    this.testmap.put(key, val);
  }

  public Map<String,String> getTestmap() {
    return this.testmap;
  }

  /**
   * Keeps the caller's map by reference, as with setTestlist.
   */
  public TestBean setTestmap(Map<String,String> testmap) {
    this.testmap = testmap;
    return this;
  }

  public void unsetTestmap() {
    this.testmap = null;
  }

  /** Returns true if field testmap is set (has been assigned a value) and false otherwise */
  public boolean isSetTestmap() {
    return this.testmap != null;
  }

  public void setTestmapIsSet(boolean value) {
    if (!value) {
      this.testmap = null;
    }
  }

  /**
   * rightSize and setTestbyte replace the field with a buffer whose backing array holds exactly
   * the remaining bytes. The method then returns that array, so its length equals the byte count,
   * and writing into it changes the stored value.
   */
  public byte[] getTestbyte() {
    setTestbyte(org.apache.thrift.TBaseHelper.rightSize(testbyte));
    return testbyte == null ? null : testbyte.array();
  }

  /**
   * Returns a fresh copy of the remaining bytes, so the caller cannot alter the stored buffer
   * through it.
   */
  public ByteBuffer bufferForTestbyte() {
    return org.apache.thrift.TBaseHelper.copyBinary(testbyte);
  }

  public TestBean setTestbyte(byte[] testbyte) {
    // Arrays.copyOf detaches the stored bytes from the caller's array; a null array unsets the
    // field.
    this.testbyte = (testbyte == null) ? (ByteBuffer)null : ByteBuffer.wrap(Arrays.copyOf(testbyte, testbyte.length));
    return this;
  }

  public TestBean setTestbyte(ByteBuffer testbyte) {
    // copyBinary copies only the bytes between position and limit; a null buffer stays null and so
    // unsets the field.
    this.testbyte = org.apache.thrift.TBaseHelper.copyBinary(testbyte);
    return this;
  }

  public void unsetTestbyte() {
    this.testbyte = null;
  }

  /** Returns true if field testbyte is set (has been assigned a value) and false otherwise */
  public boolean isSetTestbyte() {
    return this.testbyte != null;
  }

  public void setTestbyteIsSet(boolean value) {
    if (!value) {
      this.testbyte = null;
    }
  }

  /**
   * A generic setter for callers that work by field constant. null unsets the field. Otherwise the
   * value must have the field's boxed type, such as Integer for TEST_INT or ByteBuffer for
   * TESTBYTE, or the cast throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TEST_INT:
      if (value == null) {
        unsetTestInt();
      } else {
        setTestInt((Integer)value);
      }
      break;

    case TEST_STRING:
      if (value == null) {
        unsetTestString();
      } else {
        setTestString((String)value);
      }
      break;

    case TESTLIST:
      if (value == null) {
        unsetTestlist();
      } else {
        setTestlist((List<String>)value);
      }
      break;

    case TESTMAP:
      if (value == null) {
        unsetTestmap();
      } else {
        setTestmap((Map<String,String>)value);
      }
      break;

    case TESTBYTE:
      if (value == null) {
        unsetTestbyte();
      } else {
        setTestbyte((ByteBuffer)value);
      }
      break;

    }
  }

  /**
   * TEST_INT is boxed and returned even when unset, possibly holding a stale number. TESTBYTE
   * comes back as byte[] through getTestbyte, so that result cannot be passed straight back to
   * setFieldValue, which expects a ByteBuffer.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TEST_INT:
      return getTestInt();

    case TEST_STRING:
      return getTestString();

    case TESTLIST:
      return getTestlist();

    case TESTMAP:
      return getTestmap();

    case TESTBYTE:
      return getTestbyte();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null constant is rejected with IllegalArgumentException before the switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TEST_INT:
      return isSetTestInt();
    case TEST_STRING:
      return isSetTestString();
    case TESTLIST:
      return isSetTestlist();
    case TESTMAP:
      return isSetTestmap();
    case TESTBYTE:
      return isSetTestbyte();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any non-TestBean argument, including null, is unequal; a TestBean goes to the typed
    // overload.
    if (that instanceof TestBean)
      return this.equals((TestBean)that);
    return false;
  }

  /**
   * For each field in id order, presence must match, and the values are compared only when both
   * sides are set. Because unset values are never compared, two beans with testInt unset are equal
   * even if one holds 5 and the other 0. ByteBuffer.equals compares only the remaining bytes.
   */
  public boolean equals(TestBean that) {
    if (that == null)
      return false;

    boolean this_present_testInt = true && this.isSetTestInt();
    boolean that_present_testInt = true && that.isSetTestInt();
    if (this_present_testInt || that_present_testInt) {
      if (!(this_present_testInt && that_present_testInt))
        return false;
      if (this.testInt != that.testInt)
        return false;
    }

    boolean this_present_testString = true && this.isSetTestString();
    boolean that_present_testString = true && that.isSetTestString();
    if (this_present_testString || that_present_testString) {
      if (!(this_present_testString && that_present_testString))
        return false;
      if (!this.testString.equals(that.testString))
        return false;
    }

    boolean this_present_testlist = true && this.isSetTestlist();
    boolean that_present_testlist = true && that.isSetTestlist();
    if (this_present_testlist || that_present_testlist) {
      if (!(this_present_testlist && that_present_testlist))
        return false;
      if (!this.testlist.equals(that.testlist))
        return false;
    }

    boolean this_present_testmap = true && this.isSetTestmap();
    boolean that_present_testmap = true && that.isSetTestmap();
    if (this_present_testmap || that_present_testmap) {
      if (!(this_present_testmap && that_present_testmap))
        return false;
      if (!this.testmap.equals(that.testmap))
        return false;
    }

    boolean this_present_testbyte = true && this.isSetTestbyte();
    boolean that_present_testbyte = true && that.isSetTestbyte();
    if (this_present_testbyte || that_present_testbyte) {
      if (!(this_present_testbyte && that_present_testbyte))
        return false;
      if (!this.testbyte.equals(that.testbyte))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Adds a presence flag, followed by the value only when it is set, for every field. This
    // hashes the same fields that equals compares and ignores stale unset values.
    List<Object> list = new ArrayList<Object>();

    boolean present_testInt = true && (isSetTestInt());
    list.add(present_testInt);
    if (present_testInt)
      list.add(testInt);

    boolean present_testString = true && (isSetTestString());
    list.add(present_testString);
    if (present_testString)
      list.add(testString);

    boolean present_testlist = true && (isSetTestlist());
    list.add(present_testlist);
    if (present_testlist)
      list.add(testlist);

    boolean present_testmap = true && (isSetTestmap());
    list.add(present_testmap);
    if (present_testmap)
      list.add(testmap);

    boolean present_testbyte = true && (isSetTestbyte());
    list.add(present_testbyte);
    if (present_testbyte)
      list.add(testbyte);

    return list.hashCode();
  }

  @Override
  public int compareTo(TestBean other) {
    // Instances of different runtime classes are ordered by class name. A null argument throws
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order; an unset field sorts before a set one because false sorts
    // below true. If a has only testString set and b has testInt set, a sorts first regardless of
    // the strings.
    lastComparison = Boolean.valueOf(isSetTestInt()).compareTo(other.isSetTestInt());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTestInt()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.testInt, other.testInt);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTestString()).compareTo(other.isSetTestString());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTestString()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.testString, other.testString);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTestlist()).compareTo(other.isSetTestlist());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTestlist()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.testlist, other.testlist);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTestmap()).compareTo(other.isSetTestmap());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTestmap()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.testmap, other.testmap);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTestbyte()).compareTo(other.isSetTestbyte());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTestbyte()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.testbyte, other.testbyte);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids other than 1 to 5.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Picks the scheme by the protocol's reported scheme class and fills this object in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists only the set fields, joined by ", " and wrapped in "TestBean(" and ")". For example, a
    // bean with testInt 3 and testString "a" prints TestBean(testInt:3, testString:a).
    StringBuilder sb = new StringBuilder("TestBean(");
    boolean first = true;

    if (isSetTestInt()) {
      sb.append("testInt:");
      sb.append(this.testInt);
      first = false;
    }
    if (isSetTestString()) {
      if (!first) sb.append(", ");
      sb.append("testString:");
      if (this.testString == null) {
        sb.append("null");
      } else {
        sb.append(this.testString);
      }
      first = false;
    }
    if (isSetTestlist()) {
      if (!first) sb.append(", ");
      sb.append("testlist:");
      if (this.testlist == null) {
        sb.append("null");
      } else {
        sb.append(this.testlist);
      }
      first = false;
    }
    if (isSetTestmap()) {
      if (!first) sb.append(", ");
      sb.append("testmap:");
      if (this.testmap == null) {
        sb.append("null");
      } else {
        sb.append(this.testmap);
      }
      first = false;
    }
    if (isSetTestbyte()) {
      if (!first) sb.append(", ");
      sb.append("testbyte:");
      if (this.testbyte == null) {
        sb.append("null");
      } else {
        // Binary content is rendered by TBaseHelper.toString rather than by the ByteBuffer's own
        // description.
        org.apache.thrift.TBaseHelper.toString(this.testbyte, sb);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Every field is optional, so there is nothing to check; the standard scheme still calls this
   * after reading and before writing.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization stores the struct in Thrift compact encoding on the object stream, and
      // any TException surfaces as an IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization doesn't run the default constructor, so reset the isset bits here.
      __isset_bitfield = 0;
      // The reference fields start out null for a deserialized object, so any field absent from
      // the stream stays unset.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class TestBeanStandardSchemeFactory implements SchemeFactory {
    public TestBeanStandardScheme getScheme() {
      return new TestBeanStandardScheme();
    }
  }

  /**
   * Tagged encoding: every set field is preceded by its id and wire type, and a STOP marker ends
   * the struct.
   */
  private static class TestBeanStandardScheme extends StandardScheme<TestBean> {

    /**
     * Reads field headers until STOP and dispatches on the id. Unknown ids, and known ids whose
     * wire type differs from the expected one, are consumed with TProtocolUtil.skip and discarded.
     * Fields that do not appear keep whatever value the struct already held, because nothing is
     * cleared first.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, TestBean struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // TEST_INT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.testInt = iprot.readI32();
              // The int has no null state, so the bit must be set explicitly after the value is
              // read.
              struct.setTestIntIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // TEST_STRING
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.testString = iprot.readString();
              struct.setTestStringIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // TESTLIST
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
                // The initial capacity comes from the declared element count, and elements are
                // appended in wire order.
                struct.testlist = new ArrayList<String>(_list0.size);
                String _elem1;
                for (int _i2 = 0; _i2 < _list0.size; ++_i2)
                {
                  _elem1 = iprot.readString();
                  struct.testlist.add(_elem1);
                }
                iprot.readListEnd();
              }
              struct.setTestlistIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // TESTMAP
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map3 = iprot.readMapBegin();
                // Twice the entry count as capacity keeps the table below HashMap's default 0.75
                // load factor; for 6 entries, capacity 12 rounds up to a 16-slot table with
                // threshold 12. Later duplicate keys overwrite earlier ones.
                struct.testmap = new HashMap<String,String>(2*_map3.size);
                String _key4;
                String _val5;
                for (int _i6 = 0; _i6 < _map3.size; ++_i6)
                {
                  _key4 = iprot.readString();
                  _val5 = iprot.readString();
                  struct.testmap.put(_key4, _val5);
                }
                iprot.readMapEnd();
              }
              struct.setTestmapIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // TESTBYTE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              // The buffer from readBinary is stored as returned, without the copy that
              // setTestbyte would make.
              struct.testbyte = iprot.readBinary();
              struct.setTestbyteIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after readStructEnd, so it sees the fully read struct.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, TestBean struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // The int is written only when its bit is set, never because of its value.
      if (struct.isSetTestInt()) {
        oprot.writeFieldBegin(TEST_INT_FIELD_DESC);
        oprot.writeI32(struct.testInt);
        oprot.writeFieldEnd();
      }
      // For reference fields the null check and the isSet test are the same condition.
      if (struct.testString != null) {
        if (struct.isSetTestString()) {
          oprot.writeFieldBegin(TEST_STRING_FIELD_DESC);
          oprot.writeString(struct.testString);
          oprot.writeFieldEnd();
        }
      }
      if (struct.testlist != null) {
        if (struct.isSetTestlist()) {
          oprot.writeFieldBegin(TESTLIST_FIELD_DESC);
          {
            // The list header carries the element type and count, followed by each string in list
            // order.
            oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.testlist.size()));
            for (String _iter7 : struct.testlist)
            {
              oprot.writeString(_iter7);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.testmap != null) {
        if (struct.isSetTestmap()) {
          oprot.writeFieldBegin(TESTMAP_FIELD_DESC);
          {
            // The map header carries the key type, value type and entry count; the entries follow
            // in the map's own iteration order.
            oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.testmap.size()));
            for (Map.Entry<String, String> _iter8 : struct.testmap.entrySet())
            {
              oprot.writeString(_iter8.getKey());
              oprot.writeString(_iter8.getValue());
            }
            oprot.writeMapEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.testbyte != null) {
        if (struct.isSetTestbyte()) {
          oprot.writeFieldBegin(TESTBYTE_FIELD_DESC);
          oprot.writeBinary(struct.testbyte);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker is what ends the read loop on the receiving side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TestBeanTupleSchemeFactory implements SchemeFactory {
    public TestBeanTupleScheme getScheme() {
      return new TestBeanTupleScheme();
    }
  }

  /**
   * Positional encoding with no field headers: a five-bit presence mask, then the values of the
   * set fields in id order. Both sides must share this exact field order, and the cast means the
   * protocol must be a TTupleProtocol.
   */
  private static class TestBeanTupleScheme extends TupleScheme<TestBean> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TestBean struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i stands for field id i+1. For example, with testString and testbyte set, bits 1 and 4
      // are set, giving the mask 10010 in binary.
      BitSet optionals = new BitSet();
      if (struct.isSetTestInt()) {
        optionals.set(0);
      }
      if (struct.isSetTestString()) {
        optionals.set(1);
      }
      if (struct.isSetTestlist()) {
        optionals.set(2);
      }
      if (struct.isSetTestmap()) {
        optionals.set(3);
      }
      if (struct.isSetTestbyte()) {
        optionals.set(4);
      }
      // Exactly 5 bits are written, which must equal the count readBitSet uses on the read side.
      oprot.writeBitSet(optionals, 5);
      if (struct.isSetTestInt()) {
        oprot.writeI32(struct.testInt);
      }
      if (struct.isSetTestString()) {
        oprot.writeString(struct.testString);
      }
      if (struct.isSetTestlist()) {
        {
          // Collections are written as an i32 count followed by the elements; the element types
          // are implied by the schema rather than sent.
          oprot.writeI32(struct.testlist.size());
          for (String _iter9 : struct.testlist)
          {
            oprot.writeString(_iter9);
          }
        }
      }
      if (struct.isSetTestmap()) {
        {
          oprot.writeI32(struct.testmap.size());
          for (Map.Entry<String, String> _iter10 : struct.testmap.entrySet())
          {
            oprot.writeString(_iter10.getKey());
            oprot.writeString(_iter10.getValue());
          }
        }
      }
      if (struct.isSetTestbyte()) {
        oprot.writeBinary(struct.testbyte);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TestBean struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Values are read in the same order that write emitted them, driven only by the mask. There
      // is no skip path here, so a stream written with a different field layout is misread rather
      // than rejected.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.testInt = iprot.readI32();
        struct.setTestIntIsSet(true);
      }
      if (incoming.get(1)) {
        struct.testString = iprot.readString();
        struct.setTestStringIsSet(true);
      }
      if (incoming.get(2)) {
        {
          // The TList exists only to carry the count read just before it; no list header is on the
          // wire.
          org.apache.thrift.protocol.TList _list11 = new TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.testlist = new ArrayList<String>(_list11.size);
          String _elem12;
          for (int _i13 = 0; _i13 < _list11.size; ++_i13)
          {
            _elem12 = iprot.readString();
            struct.testlist.add(_elem12);
          }
        }
        struct.setTestlistIsSet(true);
      }
      if (incoming.get(3)) {
        {
          org.apache.thrift.protocol.TMap _map14 = new TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          // Uses the same doubled capacity as the standard scheme, and a duplicate key keeps the
          // last value.
          struct.testmap = new HashMap<String,String>(2*_map14.size);
          String _key15;
          String _val16;
          for (int _i17 = 0; _i17 < _map14.size; ++_i17)
          {
            _key15 = iprot.readString();
            _val16 = iprot.readString();
            struct.testmap.put(_key15, _val16);
          }
        }
        struct.setTestmapIsSet(true);
      }
      if (incoming.get(4)) {
        // The buffer from readBinary is stored directly, as in the standard scheme.
        struct.testbyte = iprot.readBinary();
        struct.setTestbyteIsSet(true);
      }
    }
  }

}

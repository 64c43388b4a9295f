/*
 * Holds an edit message of eight optional fields and converts it to and from Thrift protocols. The
 * fields are a HeadBean, an int editType, a UserBeanDetails, one binary blob, a list of binary
 * blobs, a list of VideoBean, and two int lists. Object fields count as set when non-null, while
 * the primitive editType is tracked by a bit in __isset_bitfield. Equality, hashing, ordering,
 * printing and both schemes decide presence through the isSet methods. read and write look up the
 * protocol's scheme kind in the static schemes map, which dispatches to either a field-tagged
 * standard scheme or a compact tuple scheme that sends a presence bitmap followed by the set
 * values in field-id order. Java serialization is routed through the same write and read over the
 * compact protocol.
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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implementing TBase lets generic Thrift code read, write, copy and inspect instances through
 * _Fields. Comparable orders instances field by field, as compareTo shows.
 */
public class UserBeanEdit
		implements org.apache.thrift.TBase<UserBeanEdit, UserBeanEdit._Fields>, java.io.Serializable, Cloneable,
		Comparable<UserBeanEdit> {
	/**
	 * Struct name passed to writeStructBegin by the standard scheme; the tuple scheme never uses
	 * it.
	 */
	private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct(
			"UserBeanEdit");

	/**
	 * Each descriptor pairs a wire name with its Thrift type and a field id from 1 to 8. The
	 * standard scheme writes the descriptor before each value, and these ids must match the case
	 * labels in its read switch and in _Fields.findByThriftId.
	 */
	private static final org.apache.thrift.protocol.TField HB_FIELD_DESC = new org.apache.thrift.protocol.TField("hb",
			org.apache.thrift.protocol.TType.STRUCT, (short) 1);
	private static final org.apache.thrift.protocol.TField EDIT_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"editType", org.apache.thrift.protocol.TType.I32, (short) 2);
	private static final org.apache.thrift.protocol.TField UBD_FIELD_DESC = new org.apache.thrift.protocol.TField("ubd",
			org.apache.thrift.protocol.TType.STRUCT, (short) 3);
	private static final org.apache.thrift.protocol.TField HEAD_IMAGE_BYTES_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"headImageBytes", org.apache.thrift.protocol.TType.STRING, (short) 4);
	private static final org.apache.thrift.protocol.TField PICT_BYTES_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"pictBytes", org.apache.thrift.protocol.TType.LIST, (short) 5);
	private static final org.apache.thrift.protocol.TField VIDEO_LIST_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"videoList", org.apache.thrift.protocol.TType.LIST, (short) 6);
	private static final org.apache.thrift.protocol.TField PIC_IDS_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"picIds", org.apache.thrift.protocol.TType.LIST, (short) 7);
	private static final org.apache.thrift.protocol.TField VIDEO_IDS_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"videoIds", org.apache.thrift.protocol.TType.LIST, (short) 8);

	/**
	 * Keys are scheme classes reported by a protocol's getScheme(), and read and write look the
	 * factory up here. Only the standard and tuple kinds are registered.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
	static {
		schemes.put(StandardScheme.class, new UserBeanEditStandardSchemeFactory());
		schemes.put(TupleScheme.class, new UserBeanEditTupleSchemeFactory());
	}

	/**
	 * These fields are public and may be assigned directly; for an object field, assigning null is
	 * the same as unsetting it. Assigning editType directly does not touch its presence bit, which
	 * only setEditType, setEditTypeIsSet, unsetEditType, clear and the readers change.
	 */
	public HeadBean hb; // optional
	public int editType; // optional
	public UserBeanDetails ubd; // optional
	public ByteBuffer headImageBytes; // optional
	public List<ByteBuffer> pictBytes; // optional
	public List<VideoBean> videoList; // optional
	public List<Integer> picIds; // optional
	public List<Integer> videoIds; // optional

	/**
	 * The set of fields this struct contains, along with convenience methods for
	 * finding and manipulating them.
	 */
	public enum _Fields implements org.apache.thrift.TFieldIdEnum {
		/**
		 * Each constant's id and name must agree with the matching FIELD_DESC constant and with
		 * the case in findByThriftId.
		 */
		HB((short) 1, "hb"), EDIT_TYPE((short) 2, "editType"), UBD((short) 3, "ubd"),
		HEAD_IMAGE_BYTES((short) 4, "headImageBytes"), PICT_BYTES((short) 5, "pictBytes"),
		VIDEO_LIST((short) 6, "videoList"), PIC_IDS((short) 7, "picIds"), VIDEO_IDS((short) 8, "videoIds");

		/**
		 * Filled once at class load from every constant, so findByName is a single map lookup; for
		 * example, "picIds" gives PIC_IDS.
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
			// Ids outside 1 to 8, such as ones from a newer schema, return null. fieldForId passes
			// this null on to its callers.
			switch (fieldId) {
			case 1:
				return HB;
			case 2:
				return EDIT_TYPE;
			case 3:
				return UBD;
			case 4:
				return HEAD_IMAGE_BYTES;
			case 5:
				return PICT_BYTES;
			case 6:
				return VIDEO_LIST;
			case 7:
				return PIC_IDS;
			case 8:
				return VIDEO_IDS;
			default:
				return null;
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, throwing an exception if it
		 * is not found.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			// Wraps the null-returning lookup so that an unknown id fails at once with the
			// offending number in the message.
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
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

	/**
	 * Bit 0 of __isset_bitfield records whether editType holds a set value. editType is the only
	 * primitive field, so only this one bit is used. After setEditType(5) the bitfield is 1; after
	 * unsetEditType it is 0 again, while editType still holds 5.
	 */
	private static final int __EDITTYPE_ISSET_ID = 0;
	private byte __isset_bitfield = 0;
	private static final _Fields optionals[] = { _Fields.HB, _Fields.EDIT_TYPE, _Fields.UBD, _Fields.HEAD_IMAGE_BYTES,
			_Fields.PICT_BYTES, _Fields.VIDEO_LIST, _Fields.PIC_IDS, _Fields.VIDEO_IDS };
	/**
	 * Describes each field's name, requirement and type, including the element types of the lists.
	 * It is wrapped unmodifiable and registered with FieldMetaData under this class, so reflective
	 * Thrift code can look it up by class.
	 */
	public static final Map<_Fields, FieldMetaData> metaDataMap;
	static {
		Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
		tmpMap.put(_Fields.HB,
				new FieldMetaData("hb", org.apache.thrift.TFieldRequirementType.OPTIONAL, new StructMetaData(
						org.apache.thrift.protocol.TType.STRUCT, HeadBean.class)));
		tmpMap.put(_Fields.EDIT_TYPE,
				new FieldMetaData("editType", org.apache.thrift.TFieldRequirementType.OPTIONAL, new FieldValueMetaData(
						org.apache.thrift.protocol.TType.I32)));
		tmpMap.put(_Fields.UBD,
				new FieldMetaData("ubd", org.apache.thrift.TFieldRequirementType.OPTIONAL, new StructMetaData(
						org.apache.thrift.protocol.TType.STRUCT, UserBeanDetails.class)));
		// The true flag marks this STRING as binary, which is why the field is held as a
		// ByteBuffer rather than a String.
		tmpMap.put(_Fields.HEAD_IMAGE_BYTES, new FieldMetaData("headImageBytes",
				org.apache.thrift.TFieldRequirementType.OPTIONAL, new FieldValueMetaData(
						org.apache.thrift.protocol.TType.STRING, true)));
		// A list of binary elements, each carried as its own ByteBuffer.
		tmpMap.put(
				_Fields.PICT_BYTES,
				new FieldMetaData("pictBytes", org.apache.thrift.TFieldRequirementType.OPTIONAL, new ListMetaData(
						org.apache.thrift.protocol.TType.LIST, new FieldValueMetaData(
								org.apache.thrift.protocol.TType.STRING, true))));
		tmpMap.put(_Fields.VIDEO_LIST, new FieldMetaData("videoList",
				org.apache.thrift.TFieldRequirementType.OPTIONAL,
				new ListMetaData(org.apache.thrift.protocol.TType.LIST, new StructMetaData(
						org.apache.thrift.protocol.TType.STRUCT, VideoBean.class))));
		tmpMap.put(
				_Fields.PIC_IDS,
				new FieldMetaData("picIds", org.apache.thrift.TFieldRequirementType.OPTIONAL, new ListMetaData(
						org.apache.thrift.protocol.TType.LIST, new FieldValueMetaData(
								org.apache.thrift.protocol.TType.I32))));
		tmpMap.put(
				_Fields.VIDEO_IDS,
				new FieldMetaData("videoIds", org.apache.thrift.TFieldRequirementType.OPTIONAL, new ListMetaData(
						org.apache.thrift.protocol.TType.LIST, new FieldValueMetaData(
								org.apache.thrift.protocol.TType.I32))));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(UserBeanEdit.class, metaDataMap);
	}

	/**
	 * Leaves every field unset: the object fields are null and the editType bit is clear.
	 */
	public UserBeanEdit() {
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public UserBeanEdit(UserBeanEdit other) {
		// Copies the bitfield first so that editType's presence carries over together with its
		// value, including the case where the value is present but unset.
		__isset_bitfield = other.__isset_bitfield;
		if (other.isSetHb()) {
			// Nested structs, and each VideoBean element further down, are copied through their
			// own copy constructors rather than shared.
			this.hb = new HeadBean(other.hb);
		}
		this.editType = other.editType;
		if (other.isSetUbd()) {
			this.ubd = new UserBeanDetails(other.ubd);
		}
		if (other.isSetHeadImageBytes()) {
			// copyBinary copies the buffer's bytes into a new buffer, so later writes through
			// either instance's buffer do not show in the other.
			this.headImageBytes = org.apache.thrift.TBaseHelper.copyBinary(other.headImageBytes);
		}
		if (other.isSetPictBytes()) {
			// Copies each binary element on its own; copying only the list would still share the
			// buffers between the two instances.
			List<ByteBuffer> __this__pictBytes = new ArrayList<ByteBuffer>(other.pictBytes.size());
			for (ByteBuffer other_element : other.pictBytes) {
				__this__pictBytes.add(org.apache.thrift.TBaseHelper.copyBinary(other_element));
			}
			this.pictBytes = __this__pictBytes;
		}
		if (other.isSetVideoList()) {
			List<VideoBean> __this__videoList = new ArrayList<VideoBean>(other.videoList.size());
			for (VideoBean other_element : other.videoList) {
				__this__videoList.add(new VideoBean(other_element));
			}
			this.videoList = __this__videoList;
		}
		if (other.isSetPicIds()) {
			// Integer elements are immutable, so a new list holding the same elements is enough.
			List<Integer> __this__picIds = new ArrayList<Integer>(other.picIds);
			this.picIds = __this__picIds;
		}
		if (other.isSetVideoIds()) {
			List<Integer> __this__videoIds = new ArrayList<Integer>(other.videoIds);
			this.videoIds = __this__videoIds;
		}
	}

	/**
	 * Same as the copy constructor; it is exposed through the TBase interface.
	 */
	public UserBeanEdit deepCopy() {
		return new UserBeanEdit(this);
	}

	@Override
	public void clear() {
		this.hb = null;
		// Clears the bit as well as zeroing the value, so editType reads as unset and not as a set
		// value of 0.
		setEditTypeIsSet(false);
		this.editType = 0;
		this.ubd = null;
		this.headImageBytes = null;
		this.pictBytes = null;
		this.videoList = null;
		this.picIds = null;
		this.videoIds = null;
	}

	public HeadBean getHb() {
		return this.hb;
	}

	public UserBeanEdit setHb(HeadBean hb) {
		this.hb = hb;
		return this;
	}

	public void unsetHb() {
		this.hb = null;
	}

	/** Returns true if field hb is set (has been assigned a value) and false otherwise */
	public boolean isSetHb() {
		return this.hb != null;
	}

	/**
	 * Passing true does nothing here and in the other object-field IsSet setters, because presence
	 * comes from the field being non-null; these methods can only unset. The readers call them
	 * with true after assigning a value.
	 */
	public void setHbIsSet(boolean value) {
		if (!value) {
			this.hb = null;
		}
	}

	public int getEditType() {
		return this.editType;
	}

	/**
	 * Sets the bit along with the value. As a result, setEditType(0) counts as set, while the 0 of
	 * a fresh instance does not.
	 */
	public UserBeanEdit setEditType(int editType) {
		this.editType = editType;
		setEditTypeIsSet(true);
		return this;
	}

	public void unsetEditType() {
		// Only clears the bit, so getEditType still returns the last value. equals, hashCode,
		// compareTo, toString and both writers treat the field as absent.
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EDITTYPE_ISSET_ID);
	}

	/** Returns true if field editType is set (has been assigned a value) and false otherwise */
	public boolean isSetEditType() {
		return EncodingUtils.testBit(__isset_bitfield, __EDITTYPE_ISSET_ID);
	}

	public void setEditTypeIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EDITTYPE_ISSET_ID, value);
	}

	public UserBeanDetails getUbd() {
		return this.ubd;
	}

	public UserBeanEdit setUbd(UserBeanDetails ubd) {
		this.ubd = ubd;
		return this;
	}

	public void unsetUbd() {
		this.ubd = null;
	}

	/** Returns true if field ubd is set (has been assigned a value) and false otherwise */
	public boolean isSetUbd() {
		return this.ubd != null;
	}

	public void setUbdIsSet(boolean value) {
		if (!value) {
			this.ubd = null;
		}
	}

	/**
	 * rightSize swaps in a buffer whose backing array holds exactly the content, copying when the
	 * stored buffer is an offset or partial view. Because of this, array() returns only the image
	 * bytes. As a side effect, the field may refer to a new buffer after the call.
	 */
	public byte[] getHeadImageBytes() {
		setHeadImageBytes(org.apache.thrift.TBaseHelper.rightSize(headImageBytes));
		return headImageBytes == null ? null : headImageBytes.array();
	}

	/**
	 * Returns a copy so that callers can move its position or change its bytes without disturbing
	 * the stored buffer.
	 */
	public ByteBuffer bufferForHeadImageBytes() {
		return org.apache.thrift.TBaseHelper.copyBinary(headImageBytes);
	}

	/**
	 * Copies the array before wrapping it, so later changes to the caller's array do not reach
	 * this struct. Passing null unsets the field.
	 */
	public UserBeanEdit setHeadImageBytes(byte[] headImageBytes) {
		this.headImageBytes = headImageBytes == null ? (ByteBuffer) null : ByteBuffer.wrap(Arrays.copyOf(headImageBytes,
				headImageBytes.length));
		return this;
	}

	/**
	 * Stores a copy rather than the caller's buffer, for the same reason as the byte[] overload.
	 */
	public UserBeanEdit setHeadImageBytes(ByteBuffer headImageBytes) {
		this.headImageBytes = org.apache.thrift.TBaseHelper.copyBinary(headImageBytes);
		return this;
	}

	public void unsetHeadImageBytes() {
		this.headImageBytes = null;
	}

	/** Returns true if field headImageBytes is set (has been assigned a value) and false otherwise */
	public boolean isSetHeadImageBytes() {
		return this.headImageBytes != null;
	}

	public void setHeadImageBytesIsSet(boolean value) {
		if (!value) {
			this.headImageBytes = null;
		}
	}

	/**
	 * Returns 0 both for an unset list and for an empty one; use isSetPictBytes to tell the two
	 * apart.
	 */
	public int getPictBytesSize() {
		return (this.pictBytes == null) ? 0 : this.pictBytes.size();
	}

	/**
	 * Returns null rather than an empty iterator when the list is unset, so callers must check for
	 * null first.
	 */
	public java.util.Iterator<ByteBuffer> getPictBytesIterator() {
		return (this.pictBytes == null) ? null : this.pictBytes.iterator();
	}

	/**
	 * Creates the list on the first add, which also makes the field count as set.
	 */
	public void addToPictBytes(ByteBuffer elem) {
		if (this.pictBytes == null) {
			this.pictBytes = new ArrayList<ByteBuffer>();
		}
		this.pictBytes.add(elem);
	}

	public List<ByteBuffer> getPictBytes() {
		return this.pictBytes;
	}

	/**
	 * Stores the caller's list itself, not a copy. Later changes to that list show in this struct
	 * and in its hash, equality and serialized form.
	 */
	public UserBeanEdit setPictBytes(List<ByteBuffer> pictBytes) {
		this.pictBytes = pictBytes;
		return this;
	}

	public void unsetPictBytes() {
		this.pictBytes = null;
	}

	/** Returns true if field pictBytes is set (has been assigned a value) and false otherwise */
	public boolean isSetPictBytes() {
		return this.pictBytes != null;
	}

	public void setPictBytesIsSet(boolean value) {
		if (!value) {
			this.pictBytes = null;
		}
	}

	public int getVideoListSize() {
		return (this.videoList == null) ? 0 : this.videoList.size();
	}

	public java.util.Iterator<VideoBean> getVideoListIterator() {
		return (this.videoList == null) ? null : this.videoList.iterator();
	}

	/**
	 * Like addToPictBytes, the first add creates the list and so marks the field set.
	 */
	public void addToVideoList(VideoBean elem) {
		if (this.videoList == null) {
			this.videoList = new ArrayList<VideoBean>();
		}
		this.videoList.add(elem);
	}

	public List<VideoBean> getVideoList() {
		return this.videoList;
	}

	public UserBeanEdit setVideoList(List<VideoBean> videoList) {
		this.videoList = videoList;
		return this;
	}

	public void unsetVideoList() {
		this.videoList = null;
	}

	/** Returns true if field videoList is set (has been assigned a value) and false otherwise */
	public boolean isSetVideoList() {
		return this.videoList != null;
	}

	public void setVideoListIsSet(boolean value) {
		if (!value) {
			this.videoList = null;
		}
	}

	public int getPicIdsSize() {
		return (this.picIds == null) ? 0 : this.picIds.size();
	}

	public java.util.Iterator<Integer> getPicIdsIterator() {
		return (this.picIds == null) ? null : this.picIds.iterator();
	}

	/**
	 * The int is boxed into the list; the first add creates the list.
	 */
	public void addToPicIds(int elem) {
		if (this.picIds == null) {
			this.picIds = new ArrayList<Integer>();
		}
		this.picIds.add(elem);
	}

	public List<Integer> getPicIds() {
		return this.picIds;
	}

	/**
	 * Keeps the caller's list, as the other list setters do.
	 */
	public UserBeanEdit setPicIds(List<Integer> picIds) {
		this.picIds = picIds;
		return this;
	}

	public void unsetPicIds() {
		this.picIds = null;
	}

	/** Returns true if field picIds is set (has been assigned a value) and false otherwise */
	public boolean isSetPicIds() {
		return this.picIds != null;
	}

	public void setPicIdsIsSet(boolean value) {
		if (!value) {
			this.picIds = null;
		}
	}

	public int getVideoIdsSize() {
		return (this.videoIds == null) ? 0 : this.videoIds.size();
	}

	public java.util.Iterator<Integer> getVideoIdsIterator() {
		return (this.videoIds == null) ? null : this.videoIds.iterator();
	}

	public void addToVideoIds(int elem) {
		if (this.videoIds == null) {
			this.videoIds = new ArrayList<Integer>();
		}
		this.videoIds.add(elem);
	}

	public List<Integer> getVideoIds() {
		return this.videoIds;
	}

	public UserBeanEdit setVideoIds(List<Integer> videoIds) {
		this.videoIds = videoIds;
		return this;
	}

	public void unsetVideoIds() {
		this.videoIds = null;
	}

	/** Returns true if field videoIds is set (has been assigned a value) and false otherwise */
	public boolean isSetVideoIds() {
		return this.videoIds != null;
	}

	public void setVideoIdsIsSet(boolean value) {
		if (!value) {
			this.videoIds = null;
		}
	}

	/**
	 * Generic setter used through TBase: null unsets the field, and any other value is cast to the
	 * field's type, so a value of the wrong type throws ClassCastException. EDIT_TYPE unboxes the
	 * Integer and sets the bit. HEAD_IMAGE_BYTES accepts only a ByteBuffer.
	 */
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case HB:
			if (value == null) {
				unsetHb();
			} else {
				setHb((HeadBean) value);
			}
			break;

		case EDIT_TYPE:
			if (value == null) {
				unsetEditType();
			} else {
				setEditType((Integer) value);
			}
			break;

		case UBD:
			if (value == null) {
				unsetUbd();
			} else {
				setUbd((UserBeanDetails) value);
			}
			break;

		case HEAD_IMAGE_BYTES:
			if (value == null) {
				unsetHeadImageBytes();
			} else {
				setHeadImageBytes((ByteBuffer) value);
			}
			break;

		case PICT_BYTES:
			if (value == null) {
				unsetPictBytes();
			} else {
				setPictBytes((List<ByteBuffer>) value);
			}
			break;

		case VIDEO_LIST:
			if (value == null) {
				unsetVideoList();
			} else {
				setVideoList((List<VideoBean>) value);
			}
			break;

		case PIC_IDS:
			if (value == null) {
				unsetPicIds();
			} else {
				setPicIds((List<Integer>) value);
			}
			break;

		case VIDEO_IDS:
			if (value == null) {
				unsetVideoIds();
			} else {
				setVideoIds((List<Integer>) value);
			}
			break;

		}
	}

	/**
	 * Returns values whether or not they are set. EDIT_TYPE gives the boxed int even when its bit
	 * is clear. HEAD_IMAGE_BYTES returns a byte[] through getHeadImageBytes, not the ByteBuffer
	 * that setFieldValue accepts.
	 */
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case HB:
			return getHb();

		case EDIT_TYPE:
			return Integer.valueOf(getEditType());

		case UBD:
			return getUbd();

		case HEAD_IMAGE_BYTES:
			return getHeadImageBytes();

		case PICT_BYTES:
			return getPictBytes();

		case VIDEO_LIST:
			return getVideoList();

		case PIC_IDS:
			return getPicIds();

		case VIDEO_IDS:
			return getVideoIds();

		}
		throw new IllegalStateException();
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	public boolean isSet(_Fields field) {
		// A null field is rejected up front with IllegalArgumentException.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case HB:
			return isSetHb();
		case EDIT_TYPE:
			return isSetEditType();
		case UBD:
			return isSetUbd();
		case HEAD_IMAGE_BYTES:
			return isSetHeadImageBytes();
		case PICT_BYTES:
			return isSetPictBytes();
		case VIDEO_LIST:
			return isSetVideoList();
		case PIC_IDS:
			return isSetPicIds();
		case VIDEO_IDS:
			return isSetVideoIds();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof UserBeanEdit)
			return this.equals((UserBeanEdit) that);
		return false;
	}

	/**
	 * Two instances are equal when each field is either unset in both, or set in both with equal
	 * values. An unset editType holding 7 therefore equals a fresh instance. ByteBuffers compare
	 * their remaining bytes, and lists compare element by element in order.
	 */
	public boolean equals(UserBeanEdit that) {
		if (that == null)
			return false;

		boolean this_present_hb = true && this.isSetHb();
		boolean that_present_hb = true && that.isSetHb();
		if (this_present_hb || that_present_hb) {
			if (!(this_present_hb && that_present_hb))
				return false;
			if (!this.hb.equals(that.hb))
				return false;
		}

		boolean this_present_editType = true && this.isSetEditType();
		boolean that_present_editType = true && that.isSetEditType();
		if (this_present_editType || that_present_editType) {
			if (!(this_present_editType && that_present_editType))
				return false;
			if (this.editType != that.editType)
				return false;
		}

		boolean this_present_ubd = true && this.isSetUbd();
		boolean that_present_ubd = true && that.isSetUbd();
		if (this_present_ubd || that_present_ubd) {
			if (!(this_present_ubd && that_present_ubd))
				return false;
			if (!this.ubd.equals(that.ubd))
				return false;
		}

		boolean this_present_headImageBytes = true && this.isSetHeadImageBytes();
		boolean that_present_headImageBytes = true && that.isSetHeadImageBytes();
		if (this_present_headImageBytes || that_present_headImageBytes) {
			if (!(this_present_headImageBytes && that_present_headImageBytes))
				return false;
			if (!this.headImageBytes.equals(that.headImageBytes))
				return false;
		}

		boolean this_present_pictBytes = true && this.isSetPictBytes();
		boolean that_present_pictBytes = true && that.isSetPictBytes();
		if (this_present_pictBytes || that_present_pictBytes) {
			if (!(this_present_pictBytes && that_present_pictBytes))
				return false;
			if (!this.pictBytes.equals(that.pictBytes))
				return false;
		}

		boolean this_present_videoList = true && this.isSetVideoList();
		boolean that_present_videoList = true && that.isSetVideoList();
		if (this_present_videoList || that_present_videoList) {
			if (!(this_present_videoList && that_present_videoList))
				return false;
			if (!this.videoList.equals(that.videoList))
				return false;
		}

		boolean this_present_picIds = true && this.isSetPicIds();
		boolean that_present_picIds = true && that.isSetPicIds();
		if (this_present_picIds || that_present_picIds) {
			if (!(this_present_picIds && that_present_picIds))
				return false;
			if (!this.picIds.equals(that.picIds))
				return false;
		}

		boolean this_present_videoIds = true && this.isSetVideoIds();
		boolean that_present_videoIds = true && that.isSetVideoIds();
		if (this_present_videoIds || that_present_videoIds) {
			if (!(this_present_videoIds && that_present_videoIds))
				return false;
			if (!this.videoIds.equals(that.videoIds))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Builds a list holding each field's presence flag, followed by its value when set, and
		// hashes that list so the result agrees with equals. With only editType = 3 set, the list
		// is [false, true, 3, false, false, false, false, false, false].
		List<Object> list = new ArrayList<Object>();

		boolean present_hb = true && (isSetHb());
		list.add(present_hb);
		if (present_hb)
			list.add(hb);

		boolean present_editType = true && (isSetEditType());
		list.add(present_editType);
		if (present_editType)
			list.add(editType);

		boolean present_ubd = true && (isSetUbd());
		list.add(present_ubd);
		if (present_ubd)
			list.add(ubd);

		boolean present_headImageBytes = true && (isSetHeadImageBytes());
		list.add(present_headImageBytes);
		if (present_headImageBytes)
			list.add(headImageBytes);

		boolean present_pictBytes = true && (isSetPictBytes());
		list.add(present_pictBytes);
		if (present_pictBytes)
			list.add(pictBytes);

		boolean present_videoList = true && (isSetVideoList());
		list.add(present_videoList);
		if (present_videoList)
			list.add(videoList);

		boolean present_picIds = true && (isSetPicIds());
		list.add(present_picIds);
		if (present_picIds)
			list.add(picIds);

		boolean present_videoIds = true && (isSetVideoIds());
		list.add(present_videoIds);
		if (present_videoIds)
			list.add(videoIds);

		return list.hashCode();
	}

	@Override
	public int compareTo(UserBeanEdit other) {
		// Instances of differing runtime classes are ordered by class name before any field is
		// looked at.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		// For each field in id order, an unset field sorts before a set one because false compares
		// below true, and values are compared only when both are set. The first difference
		// decides. For example, an instance with only hb set sorts after an empty one, whatever
		// the other fields hold.
		lastComparison = Boolean.valueOf(isSetHb()).compareTo(other.isSetHb());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetHb()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.hb, other.hb);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetEditType()).compareTo(other.isSetEditType());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetEditType()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.editType, other.editType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetUbd()).compareTo(other.isSetUbd());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetUbd()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ubd, other.ubd);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetHeadImageBytes()).compareTo(other.isSetHeadImageBytes());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetHeadImageBytes()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.headImageBytes, other.headImageBytes);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPictBytes()).compareTo(other.isSetPictBytes());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPictBytes()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.pictBytes, other.pictBytes);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetVideoList()).compareTo(other.isSetVideoList());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetVideoList()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.videoList, other.videoList);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetPicIds()).compareTo(other.isSetPicIds());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetPicIds()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.picIds, other.picIds);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetVideoIds()).compareTo(other.isSetVideoIds());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetVideoIds()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.videoIds, other.videoIds);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	/**
	 * Returns null for ids this struct does not define.
	 */
	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	/**
	 * Picks the scheme that matches the protocol and reads into this instance. Fields absent from
	 * the input keep their current values, so read into a new or cleared instance to avoid mixing
	 * old and new data.
	 */
	public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	/**
	 * Writes through the scheme matching the protocol; the standard scheme validates nested
	 * structs first.
	 */
	public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	@Override
	public String toString() {
		// Lists only the set fields, separated by commas, and uses first to skip the separator
		// before the first one. Binary fields are printed through TBaseHelper.toString rather than
		// as raw buffers.
		StringBuilder sb = new StringBuilder("UserBeanEdit(");
		boolean first = true;

		if (isSetHb()) {
			sb.append("hb:");
			if (this.hb == null) {
				sb.append("null");
			} else {
				sb.append(this.hb);
			}
			first = false;
		}
		if (isSetEditType()) {
			if (!first)
				sb.append(", ");
			sb.append("editType:");
			sb.append(this.editType);
			first = false;
		}
		if (isSetUbd()) {
			if (!first)
				sb.append(", ");
			sb.append("ubd:");
			if (this.ubd == null) {
				sb.append("null");
			} else {
				sb.append(this.ubd);
			}
			first = false;
		}
		if (isSetHeadImageBytes()) {
			if (!first)
				sb.append(", ");
			sb.append("headImageBytes:");
			if (this.headImageBytes == null) {
				sb.append("null");
			} else {
				org.apache.thrift.TBaseHelper.toString(this.headImageBytes, sb);
			}
			first = false;
		}
		if (isSetPictBytes()) {
			if (!first)
				sb.append(", ");
			sb.append("pictBytes:");
			if (this.pictBytes == null) {
				sb.append("null");
			} else {
				org.apache.thrift.TBaseHelper.toString(this.pictBytes, sb);
			}
			first = false;
		}
		if (isSetVideoList()) {
			if (!first)
				sb.append(", ");
			sb.append("videoList:");
			if (this.videoList == null) {
				sb.append("null");
			} else {
				sb.append(this.videoList);
			}
			first = false;
		}
		if (isSetPicIds()) {
			if (!first)
				sb.append(", ");
			sb.append("picIds:");
			if (this.picIds == null) {
				sb.append("null");
			} else {
				sb.append(this.picIds);
			}
			first = false;
		}
		if (isSetVideoIds()) {
			if (!first)
				sb.append(", ");
			sb.append("videoIds:");
			if (this.videoIds == null) {
				sb.append("null");
			} else {
				sb.append(this.videoIds);
			}
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * No field is required, so validation only delegates to the nested hb and ubd, and only when
	 * they are present. The standard scheme calls this at the end of read and at the start of
	 * write.
	 */
	public void validate() throws org.apache.thrift.TException {
		// check for sub-struct validity
		if (hb != null) {
			hb.validate();
		}
		if (ubd != null) {
			ubd.validate();
		}
	}

	/**
	 * Java serialization writes the struct with Thrift's compact protocol onto the object stream,
	 * in place of default field serialization. Thrift failures are rethrown as IOException so they
	 * fit the serialization contract.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		try {
			write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(
					out)));
		} catch (org.apache.thrift.TException te) {
			throw new java.io.IOException(te);
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		try {
			// Deserialization does not run this class's field initializers, so the bit is cleared
			// here. editType then counts as set only if the stream carries it.
			__isset_bitfield = 0;
			read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
		} catch (org.apache.thrift.TException te) {
			throw new java.io.IOException(te);
		}
	}

	/**
	 * Hands out a new scheme on each call; the scheme itself keeps no state.
	 */
	private static class UserBeanEditStandardSchemeFactory implements SchemeFactory {
		public UserBeanEditStandardScheme getScheme() {
			return new UserBeanEditStandardScheme();
		}
	}

	private static class UserBeanEditStandardScheme extends StandardScheme<UserBeanEdit> {

		/**
		 * Reads tagged fields in whatever order they arrive until a STOP marker. Each id is
		 * matched with its expected type, and anything else is skipped whole, whether an unknown
		 * id or a known id with the wrong type, so the stream stays aligned for the next field.
		 */
		public void read(org.apache.thrift.protocol.TProtocol iprot, UserBeanEdit struct)
				throws org.apache.thrift.TException {
			org.apache.thrift.protocol.TField schemeField;
			iprot.readStructBegin();
			while (true) {
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
					break;
				}
				switch (schemeField.id) {
				case 1: // HB
					if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
						// A fresh HeadBean replaces any earlier value and then reads itself from
						// the same protocol; ubd and each VideoBean below are handled the same
						// way.
						struct.hb = new HeadBean();
						struct.hb.read(iprot);
						struct.setHbIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 2: // EDIT_TYPE
					if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
						// Assigning the public field does not touch the bit, so it is set
						// explicitly right after.
						struct.editType = iprot.readI32();
						struct.setEditTypeIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 3: // UBD
					if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
						struct.ubd = new UserBeanDetails();
						struct.ubd.read(iprot);
						struct.setUbdIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 4: // HEAD_IMAGE_BYTES
					if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
						struct.headImageBytes = iprot.readBinary();
						struct.setHeadImageBytesIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 5: // PICT_BYTES
					if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
						{
							// The list header supplies the element count, which both sizes the
							// ArrayList and bounds the loop. Each element is read as binary into
							// its own buffer.
							org.apache.thrift.protocol.TList _list70 = iprot.readListBegin();
							struct.pictBytes = new ArrayList<ByteBuffer>(_list70.size);
							for (int _i72 = 0; _i72 < _list70.size; ++_i72) {
								ByteBuffer _elem71;
								_elem71 = iprot.readBinary();
								struct.pictBytes.add(_elem71);
							}
							iprot.readListEnd();
						}
						struct.setPictBytesIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 6: // VIDEO_LIST
					if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
						{
							org.apache.thrift.protocol.TList _list73 = iprot.readListBegin();
							struct.videoList = new ArrayList<VideoBean>(_list73.size);
							for (int _i75 = 0; _i75 < _list73.size; ++_i75) {
								VideoBean _elem74;
								_elem74 = new VideoBean();
								_elem74.read(iprot);
								struct.videoList.add(_elem74);
							}
							iprot.readListEnd();
						}
						struct.setVideoListIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 7: // PIC_IDS
					if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
						{
							org.apache.thrift.protocol.TList _list76 = iprot.readListBegin();
							// Each i32 is boxed into the list; a header with size 0 yields an
							// empty but set list.
							struct.picIds = new ArrayList<Integer>(_list76.size);
							for (int _i78 = 0; _i78 < _list76.size; ++_i78) {
								int _elem77;
								_elem77 = iprot.readI32();
								struct.picIds.add(_elem77);
							}
							iprot.readListEnd();
						}
						struct.setPicIdsIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
					}
					break;
				case 8: // VIDEO_IDS
					if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
						{
							org.apache.thrift.protocol.TList _list79 = iprot.readListBegin();
							struct.videoIds = new ArrayList<Integer>(_list79.size);
							for (int _i81 = 0; _i81 < _list79.size; ++_i81) {
								int _elem80;
								_elem80 = iprot.readI32();
								struct.videoIds.add(_elem80);
							}
							iprot.readListEnd();
						}
						struct.setVideoIdsIsSet(true);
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

			// Checks nested structs only once every field has been read.
			struct.validate();
		}

		public void write(org.apache.thrift.protocol.TProtocol oprot, UserBeanEdit struct)
				throws org.apache.thrift.TException {
			// Validates before any bytes are written, so a failing nested struct leaves nothing
			// partly written for this struct.
			struct.validate();

			oprot.writeStructBegin(STRUCT_DESC);
			// Each field, with its descriptor, is written only when set, so unset fields take no
			// space and a reader sees them as absent.
			if (struct.hb != null) {
				if (struct.isSetHb()) {
					oprot.writeFieldBegin(HB_FIELD_DESC);
					struct.hb.write(oprot);
					oprot.writeFieldEnd();
				}
			}
			// editType is written only when its bit is set; its value alone is not enough.
			if (struct.isSetEditType()) {
				oprot.writeFieldBegin(EDIT_TYPE_FIELD_DESC);
				oprot.writeI32(struct.editType);
				oprot.writeFieldEnd();
			}
			if (struct.ubd != null) {
				if (struct.isSetUbd()) {
					oprot.writeFieldBegin(UBD_FIELD_DESC);
					struct.ubd.write(oprot);
					oprot.writeFieldEnd();
				}
			}
			if (struct.headImageBytes != null) {
				if (struct.isSetHeadImageBytes()) {
					oprot.writeFieldBegin(HEAD_IMAGE_BYTES_FIELD_DESC);
					oprot.writeBinary(struct.headImageBytes);
					oprot.writeFieldEnd();
				}
			}
			if (struct.pictBytes != null) {
				if (struct.isSetPictBytes()) {
					oprot.writeFieldBegin(PICT_BYTES_FIELD_DESC);
					{
						// The list header records the STRING element type and the size, and then
						// each buffer is written as binary.
						oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.pictBytes.size()));
						for (ByteBuffer _iter82 : struct.pictBytes) {
							oprot.writeBinary(_iter82);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.videoList != null) {
				if (struct.isSetVideoList()) {
					oprot.writeFieldBegin(VIDEO_LIST_FIELD_DESC);
					{
						// Each VideoBean writes itself as a nested struct after a STRUCT-typed
						// list header.
						oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.videoList.size()));
						for (VideoBean _iter83 : struct.videoList) {
							_iter83.write(oprot);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.picIds != null) {
				if (struct.isSetPicIds()) {
					oprot.writeFieldBegin(PIC_IDS_FIELD_DESC);
					{
						oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.I32, struct.picIds.size()));
						for (int _iter84 : struct.picIds) {
							oprot.writeI32(_iter84);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.videoIds != null) {
				if (struct.isSetVideoIds()) {
					oprot.writeFieldBegin(VIDEO_IDS_FIELD_DESC);
					{
						oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.I32, struct.videoIds.size()));
						for (int _iter85 : struct.videoIds) {
							oprot.writeI32(_iter85);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			// The STOP marker ends the struct; the reader's loop depends on it to stop.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	private static class UserBeanEditTupleSchemeFactory implements SchemeFactory {
		public UserBeanEditTupleScheme getScheme() {
			return new UserBeanEditTupleScheme();
		}
	}

	/**
	 * Sends a presence bitmap followed by bare values, with no field ids or type tags, so both
	 * ends must share the same field list and order.
	 */
	private static class UserBeanEditTupleScheme extends TupleScheme<UserBeanEdit> {

		@Override
		public void write(org.apache.thrift.protocol.TProtocol prot, UserBeanEdit struct)
				throws org.apache.thrift.TException {
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// Bit i marks field id i + 1 as present. For example, with hb and picIds set, bits 0
			// and 6 are on.
			BitSet optionals = new BitSet();
			if (struct.isSetHb()) {
				optionals.set(0);
			}
			if (struct.isSetEditType()) {
				optionals.set(1);
			}
			if (struct.isSetUbd()) {
				optionals.set(2);
			}
			if (struct.isSetHeadImageBytes()) {
				optionals.set(3);
			}
			if (struct.isSetPictBytes()) {
				optionals.set(4);
			}
			if (struct.isSetVideoList()) {
				optionals.set(5);
			}
			if (struct.isSetPicIds()) {
				optionals.set(6);
			}
			if (struct.isSetVideoIds()) {
				optionals.set(7);
			}
			// Writes exactly 8 bits, matching readBitSet(8) in read; adding a field would change
			// this count on both sides.
			oprot.writeBitSet(optionals, 8);
			// Values follow in bit order, which is the same order read consumes them in.
			if (struct.isSetHb()) {
				struct.hb.write(oprot);
			}
			if (struct.isSetEditType()) {
				oprot.writeI32(struct.editType);
			}
			if (struct.isSetUbd()) {
				struct.ubd.write(oprot);
			}
			if (struct.isSetHeadImageBytes()) {
				oprot.writeBinary(struct.headImageBytes);
			}
			if (struct.isSetPictBytes()) {
				{
					// Each list is preceded only by its i32 size, without an element type.
					oprot.writeI32(struct.pictBytes.size());
					for (ByteBuffer _iter86 : struct.pictBytes) {
						oprot.writeBinary(_iter86);
					}
				}
			}
			if (struct.isSetVideoList()) {
				{
					oprot.writeI32(struct.videoList.size());
					for (VideoBean _iter87 : struct.videoList) {
						_iter87.write(oprot);
					}
				}
			}
			if (struct.isSetPicIds()) {
				{
					oprot.writeI32(struct.picIds.size());
					for (int _iter88 : struct.picIds) {
						oprot.writeI32(_iter88);
					}
				}
			}
			if (struct.isSetVideoIds()) {
				{
					oprot.writeI32(struct.videoIds.size());
					for (int _iter89 : struct.videoIds) {
						oprot.writeI32(_iter89);
					}
				}
			}
		}

		@Override
		public void read(org.apache.thrift.protocol.TProtocol prot, UserBeanEdit struct)
				throws org.apache.thrift.TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// The 8-bit presence map is read first and decides which values follow.
			BitSet incoming = iprot.readBitSet(8);
			if (incoming.get(0)) {
				struct.hb = new HeadBean();
				struct.hb.read(iprot);
				struct.setHbIsSet(true);
			}
			if (incoming.get(1)) {
				struct.editType = iprot.readI32();
				struct.setEditTypeIsSet(true);
			}
			if (incoming.get(2)) {
				struct.ubd = new UserBeanDetails();
				struct.ubd.read(iprot);
				struct.setUbdIsSet(true);
			}
			if (incoming.get(3)) {
				struct.headImageBytes = iprot.readBinary();
				struct.setHeadImageBytesIsSet(true);
			}
			if (incoming.get(4)) {
				{
					// Builds a TList here only to hold the size read from the stream. The element
					// type is fixed in code because the tuple form does not carry it.
					org.apache.thrift.protocol.TList _list90 = new org.apache.thrift.protocol.TList(
							org.apache.thrift.protocol.TType.STRING, iprot.readI32());
					struct.pictBytes = new ArrayList<ByteBuffer>(_list90.size);
					for (int _i92 = 0; _i92 < _list90.size; ++_i92) {
						ByteBuffer _elem91;
						_elem91 = iprot.readBinary();
						struct.pictBytes.add(_elem91);
					}
				}
				struct.setPictBytesIsSet(true);
			}
			if (incoming.get(5)) {
				{
					org.apache.thrift.protocol.TList _list93 = new org.apache.thrift.protocol.TList(
							org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
					// Each element is a new VideoBean that reads itself from the same tuple
					// protocol.
					struct.videoList = new ArrayList<VideoBean>(_list93.size);
					for (int _i95 = 0; _i95 < _list93.size; ++_i95) {
						VideoBean _elem94;
						_elem94 = new VideoBean();
						_elem94.read(iprot);
						struct.videoList.add(_elem94);
					}
				}
				struct.setVideoListIsSet(true);
			}
			if (incoming.get(6)) {
				{
					org.apache.thrift.protocol.TList _list96 = new org.apache.thrift.protocol.TList(
							org.apache.thrift.protocol.TType.I32, iprot.readI32());
					struct.picIds = new ArrayList<Integer>(_list96.size);
					for (int _i98 = 0; _i98 < _list96.size; ++_i98) {
						int _elem97;
						_elem97 = iprot.readI32();
						struct.picIds.add(_elem97);
					}
				}
				struct.setPicIdsIsSet(true);
			}
			if (incoming.get(7)) {
				{
					org.apache.thrift.protocol.TList _list99 = new org.apache.thrift.protocol.TList(
							org.apache.thrift.protocol.TType.I32, iprot.readI32());
					// Same layout as picIds: an i32 count followed by that many i32 values.
					struct.videoIds = new ArrayList<Integer>(_list99.size);
					for (int _i101 = 0; _i101 < _list99.size; ++_i101) {
						int _elem100;
						_elem100 = iprot.readI32();
						struct.videoIds.add(_elem100);
					}
				}
				struct.setVideoIdsIsSet(true);
			}
		}
	}

}

package com.ralnevio.wuhuashenghuoquan.core.im;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ProtoBasis {
	private static Descriptors.Descriptor internal_static_com_chanceapp_chat_protocol_Instruction_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_chanceapp_chat_protocol_Instruction_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_chanceapp_chat_protocol_CommonReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_chanceapp_chat_protocol_CommonReq_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_chanceapp_chat_protocol_CommonAnswer_descriptor;

	private static GeneratedMessage.FieldAccessorTable internal_static_com_chanceapp_chat_protocol_CommonAnswer_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	private ProtoBasis() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static {
		String[] descriptorData = {"\n\u0010ProtoBasis.proto\u0012\u001bcom.chanceapp.chat.protocol\"b\n\u000bInstruction\u00122\n\u0003cmd\u0018\u0001 \u0001(\u000e2%.com.chanceapp.chat.protocol.eCommand\u0012\n\n\u0002id\u0018\u0002 \u0001(\u0003\u0012\u0013\n\u000bindustry_id\u0018\u0003 \u0001(\u0003\"\u0082\u0001\n\rProtoCityInfo\u0012\u0010\n\bprovince\u0018\u0001 \u0001(\u0003\u0012\f\n\u0004city\u0018\u0002 \u0001(\u0003\u0012\u0010\n\bdistrict\u0018\u0003 \u0001(\u0003\u0012\u0015\n\rprovince_name\u0018\u0004 \u0001(\t\u0012\u0011\n\tcity_name\u0018\u0005 \u0001(\t\u0012\u0015\n\rdistrict_name\u0018\u0006 \u0001(\t\"E\n\u0010ProtoCoordinates\u0012\u0010\n\blatitude\u0018\u0001 \u0001(\u0002\u0012\u0011\n\tlongitude\u0018\u0002 \u0001(\u0002\u0012\f\n\u0004time\u0018\u0003 \u0001(\u0003\"x\n\tCommonReq\u00125\n\u0003cmd\u0018\u0001 \u0001(\u000b2(.com.chanceapp.chat.p",
				"rotocol.Instruction\u0012\f\n\u0004arg1\u0018\u0002 \u0001(\u0003\u0012\n\n\u0002id\u0018\u0003 \u0001(\u0003\u0012\f\n\u0004page\u0018\u0004 \u0001(\u0003\u0012\f\n\u0004type\u0018\u0005 \u0001(\u0003\"\u0081\u0001\n\fCommonAnswer\u00125\n\u0003cmd\u0018\u0001 \u0001(\u000b2(.com.chanceapp.chat.protocol.Instruction\u0012\u0010\n\berr_code\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004arg1\u0018\u0003 \u0001(\u0003\u0012\f\n\u0004arg2\u0018\u0004 \u0001(\u0003\u0012\f\n\u0004arg3\u0018\u0005 \u0001(\t*=\n\beReqType\u0012\u000f\n\u000bIdForSearch\u0010\0\u0012\u0011\n\rNameForSearch\u0010\u0001\u0012\r\n\tIdForFind\u0010\u0003*(\n\u0004eSex\u0012\b\n\u0004Male\u0010\0\u0012\n\n\u0006Female\u0010\u0001\u0012\n\n\u0006Unkown\u0010\u0002*\u009d\u0006\n\beCommand\u0012\u0007\n\u0003NOP\u0010\0\u0012\t\n\u0005LOGIN\u0010\u0001\u0012\f\n\bREGISTER\u0010\u0002\u0012\r\n\tHEARTBEAT\u0010\u0003\u0012\b\n\u0004JOIN\u0010\u0004\u0012\u0013\n\u000fGET_PLAYER_INF",
				"O\u0010\u0007\u0012\u0010\n\fGET_CONTACTS\u0010\t\u0012\b\n\u0004CHAT\u0010\f\u0012\u0014\n\u0010UPDATA_Actor_LBS\u0010\r\u0012\u0015\n\u0011GET_COMMEND_ACTOR\u0010\u000e\u0012\u0014\n\u0010GET_NEARBY_ACTOR\u0010\u000f\u0012\u001a\n\u0016UPDATA_Actor_HeadImage\u0010\u0010\u0012\u0010\n\fUpdata_ACTOR\u0010\"\u0012\n\n\u0006LOGOUT\u0010$\u0012\u000e\n\nGET_ACTORS\u0010'\u0012\u001c\n\u0018GET_ACTORS_Head_Nikename\u0010(\u0012\u000f\n\u000bMAKE_FRIEND\u00106\u0012\u0017\n\u0013DISSOLVE_FRIENDSHIP\u00107\u0012\u000e\n\nBLIND_SEEK\u00108\u0012\f\n\bGET_FANS\u00109\u0012\u0015\n\u0011REPLY_MAKE_FRIEND\u0010:\u0012\u000f\n\u000bGET_FRIENDS\u0010C\u0012\u0014\n\u0010GET_VERSION_INFO\u0010Z\u0012\u0011\n\fPUSH_MESSAGE\u0010\u00a4\u0006\u0012\u0016\n\u0011PUSH_CHAT_CONTENT\u0010\u00a5\u0006\u0012\u001f\n\u001aPUSH_REPLY_MAKE_F",
				"RIEND_REQ\u0010\u00a6\u0006\u0012\u0015\n\u0010PUSH_FANS_COMING\u0010\u00a7\u0006\u0012\u0015\n\u0010PUSH_LOSE_FRIEND\u0010\u00b4\u0006\u0012\r\n\bSYS_EXIT\u0010\u00e9\u0007\u0012\r\n\bSYS_IDLE\u0010\u00ea\u0007\u0012\r\n\bSYS_POST\u0010\u00eb\u0007\u0012\u0017\n\u0012SYS_QUERY_ONLINERS\u0010\u00ec\u0007\u0012\u0015\n\u0010SYS_PRESENT_GIFT\u0010\u00ed\u0007\u0012\u0018\n\u0013SYS_PRESENT_GIFT_AL\u0010\u00ee\u0007\u0012\u0017\n\u0012SYS_IF_SERVER_DEAD\u0010\u00ef\u0007\u0012\u0012\n\rSYS_SEND_MAIL\u0010\u00f0\u0007\u0012\u0018\n\u0013SYS_GET_RELOADABLES\u0010\u00f1\u0007\u0012\u0014\n\u000fSYS_KICK_PLAYER\u0010\u00f2\u0007\u0012\u0010\n\u000bSYS_SHUT_UP\u0010\u00f3\u0007\u0012\u0014\n\u000fSYS_GET_SESSION\u0010\u00f4\u0007*\u00d5\u0004\n\neErrorCode\u0012\u0006\n\u0002OK\u0010\0\u0012\n\n\u0006FAILED\u0010\u0001\u0012\u0011\n\rNO_ENOUGH_RES\u0010\u0002\u0012\u0015\n\u0011CANNOT_BUILT_HERE\u0010\u0003\u0012\u0011\n\rCANNOT_AT",
				"TACK\u0010\u0004\u0012\u000f\n\u000bSERVER_FULL\u0010\u0005\u0012\u0013\n\u000fSESSION_KEY_ERR\u0010\u0006\u0012\u0010\n\fIN_BLACKLIST\u0010\u0007\u0012\u001c\n\u0018CANNOT_MOVE_CAPITAL_HERE\u0010\b\u0012\u000f\n\u000bQUEUEQ_FULL\u0010\t\u0012\u0018\n\u0014ERR_NAME_OR_PASSWORD\u0010\n\u0012\u0013\n\u000fNAME_DUPLICATED\u0010\u000b\u0012\u0012\n\u000eNO_THIS_PLAYER\u0010\f\u0012\u001f\n\u001bREQUESTED_POSITION_NO_EXIST\u0010\r\u0012\u0010\n\fNO_THIS_CITY\u0010\u000e\u0012\u0014\n\u0010NO_THIS_BUILDING\u0010\u000f\u0012\u001d\n\u0019THE_BUILDINGS_WAS_CREATED\u0010\u0010\u00120\n,IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION\u0010\u0011\u0012\u0012\n\u000eNO_IMPLEMENTED\u0010\u0012\u0012\u000f\n\u000bWHO_ARE_YOU\u0010\u0013\u0012\u0014\n\u0010NOT_ENOUGH_CORPS\u0010\u0014\u0012\u0012\n\u000eTOO_MAN",
				"Y_WORDS\u0010\"\u0012\u0012\n\u000ePLAYER_OFFLINE\u0010L\u0012\u0014\n\u0010TOO_MANY_FRIENDS\u0010S\u0012\u0013\n\u000fTOO_MANY_NEARBY\u0010T\u0012\u0013\n\u000fPARAMETER_ERROR\u0010e\u0012\u000f\n\u000bZAN_ALREADY\u0010f*N\n\u000beChatObject\u0012\u000e\n\nCHT_PLAYER\u0010\0\u0012\r\n\tCHT_WORLD\u0010\u0001\u0012\u0010\n\fCHT_ALLIANCE\u0010\u0002\u0012\u000e\n\nCHT_SYSTEM\u0010\u0003*'\n\teReadFlag\u0012\r\n\tRF_UNREAD\u0010\0\u0012\u000b\n\u0007RF_READ\u0010\u0001*A\n\reRelationship\u0012\n\n\u0006FRIEND\u0010\0\u0012\u0010\n\fAPPLY_FRIEND\u0010\u0001\u0012\u0012\n\u000eEXAMINE_FRIEND\u0010\u0002*)\n\u0010eMakeFriendReply\u0012\t\n\u0005AGREE\u0010\0\u0012\n\n\u0006REJECT\u0010\u0001"};
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				ProtoBasis.descriptor = root;
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_Instruction_descriptor = (Descriptors.Descriptor) ProtoBasis
						.getDescriptor().getMessageTypes().get(0);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_Instruction_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ProtoBasis.internal_static_com_chanceapp_chat_protocol_Instruction_descriptor,
						new String[] { "Cmd", "Id", "IndustryId" },
						ProtoBasis.Instruction.class,
						ProtoBasis.Instruction.Builder.class);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_descriptor = (Descriptors.Descriptor) ProtoBasis
						.getDescriptor().getMessageTypes().get(1);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_descriptor,
						new String[] { "Province", "City", "District",
								"ProvinceName", "CityName", "DistrictName" },
						ProtoBasis.ProtoCityInfo.class,
						ProtoBasis.ProtoCityInfo.Builder.class);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_descriptor = (Descriptors.Descriptor) ProtoBasis
						.getDescriptor().getMessageTypes().get(2);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_descriptor,
						new String[] { "Latitude", "Longitude", "Time" },
						ProtoBasis.ProtoCoordinates.class,
						ProtoBasis.ProtoCoordinates.Builder.class);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonReq_descriptor = (Descriptors.Descriptor) ProtoBasis
						.getDescriptor().getMessageTypes().get(3);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonReq_descriptor,
						new String[] { "Cmd", "Arg1", "Id", "Page", "Type" },
						ProtoBasis.CommonReq.class,
						ProtoBasis.CommonReq.Builder.class);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonAnswer_descriptor = (Descriptors.Descriptor) ProtoBasis
						.getDescriptor().getMessageTypes().get(4);
				ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonAnswer_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonAnswer_descriptor,
						new String[] { "Cmd", "ErrCode", "Arg1", "Arg2",
								"Arg3" }, ProtoBasis.CommonAnswer.class,
						ProtoBasis.CommonAnswer.Builder.class);
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[0], assigner);
	}

	public static final class CommonAnswer extends GeneratedMessage implements
			ProtoBasis.CommonAnswerOrBuilder {
		public static final int CMD_FIELD_NUMBER = 1;
		public static final int ERR_CODE_FIELD_NUMBER = 2;
		public static final int ARG1_FIELD_NUMBER = 3;
		public static final int ARG2_FIELD_NUMBER = 4;
		public static final int ARG3_FIELD_NUMBER = 5;
		private static final long serialVersionUID = 0L;
		private static final ProtoBasis.CommonAnswer defaultInstance = new ProtoBasis.CommonAnswer(
				true);
		private int bitField0_;
		private ProtoBasis.Instruction cmd_;
		private int errCode_;
		private long arg1_;
		private long arg2_;
		private Object arg3_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		static {
			defaultInstance.initFields();
		}

		private CommonAnswer(ProtoBasis.CommonAnswer.Builder builder) {
			super(builder);
		}

		private CommonAnswer(boolean noInit) {
		}

		public static ProtoBasis.CommonAnswer getDefaultInstance() {
			return defaultInstance;
		}

		public ProtoBasis.CommonAnswer getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonAnswer_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonAnswer_fieldAccessorTable;
		}

		public boolean hasCmd() {
			return (0x1 & this.bitField0_) == 1;
		}

		public ProtoBasis.Instruction getCmd() {
			return this.cmd_;
		}

		public ProtoBasis.InstructionOrBuilder getCmdOrBuilder() {
			return this.cmd_;
		}

		public boolean hasErrCode() {
			return (0x2 & this.bitField0_) == 2;
		}

		public int getErrCode() {
			return this.errCode_;
		}

		public boolean hasArg1() {
			return (0x4 & this.bitField0_) == 4;
		}

		public long getArg1() {
			return this.arg1_;
		}

		public boolean hasArg2() {
			return (0x8 & this.bitField0_) == 8;
		}

		public long getArg2() {
			return this.arg2_;
		}

		public boolean hasArg3() {
			return (0x10 & this.bitField0_) == 16;
		}

		public String getArg3() {
			Object ref = this.arg3_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bytes = (ByteString) ref;
			String s = bytes.toStringUtf8();
			if (Internal.isValidUtf8(bytes))
				this.arg3_ = s;
			return s;
		}

		private ByteString getArg3Bytes() {
			Object ref = this.arg3_;
			if ((ref instanceof String)) {
				ref = ByteString.copyFromUtf8((String) ref);
				this.arg3_ = ref;
			}
			return (ByteString) ref;
		}

		private void initFields() {
			this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
			this.errCode_ = 0;
			this.arg1_ = 0L;
			this.arg2_ = 0L;
			this.arg3_ = "";
		}

		public final boolean isInitialized() {
			byte memoized = this.memoizedIsInitialized;
			if (memoized != -1)
				return memoized == 1;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((0x1 & this.bitField0_) == 1)
				output.writeMessage(1, this.cmd_);
			if ((0x2 & this.bitField0_) == 2)
				output.writeInt32(2, this.errCode_);
			if ((0x4 & this.bitField0_) == 4)
				output.writeInt64(3, this.arg1_);
			if ((0x8 & this.bitField0_) == 8)
				output.writeInt64(4, this.arg2_);
			if ((0x10 & this.bitField0_) == 16)
				output.writeBytes(5, getArg3Bytes());
			getUnknownFields().writeTo(output);
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size == -1) {
				size = 0;
				if ((0x1 & this.bitField0_) == 1)
					size += CodedOutputStream
							.computeMessageSize(1, this.cmd_);
				if ((0x2 & this.bitField0_) == 2)
					size += CodedOutputStream
							.computeInt32Size(2, this.errCode_);
				if ((0x4 & this.bitField0_) == 4)
					size += CodedOutputStream
							.computeInt64Size(3, this.arg1_);
				if ((0x8 & this.bitField0_) == 8)
					size += CodedOutputStream
							.computeInt64Size(4, this.arg2_);
				if ((0x10 & this.bitField0_) == 16)
					size += CodedOutputStream.computeBytesSize(5,
							getArg3Bytes());
				size += getUnknownFields().getSerializedSize();
				this.memoizedSerializedSize = size;
			}
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ProtoBasis.CommonAnswer parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer parseFrom(InputStream input)
				throws IOException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer parseDelimitedFrom(InputStream input)
				throws IOException {
			ProtoBasis.CommonAnswer.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.CommonAnswer parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			ProtoBasis.CommonAnswer.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input,
					extensionRegistry))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.CommonAnswer parseFrom(CodedInputStream input)
				throws IOException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.CommonAnswer.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonAnswer.Builder newBuilder() {
			return ProtoBasis.CommonAnswer.Builder.create();
		}

		public ProtoBasis.CommonAnswer.Builder newBuilderForType() {
			return newBuilder();
		}

		public static ProtoBasis.CommonAnswer.Builder newBuilder(ProtoBasis.CommonAnswer prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public ProtoBasis.CommonAnswer.Builder toBuilder() {
			return newBuilder(this);
		}

		protected ProtoBasis.CommonAnswer.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			ProtoBasis.CommonAnswer.Builder builder = new ProtoBasis.CommonAnswer.Builder(
					parent);
			return builder;
		}

		public static final class Builder extends
				GeneratedMessage.Builder<ProtoBasis.CommonAnswer.Builder> implements
				ProtoBasis.CommonAnswerOrBuilder {
			private int bitField0_;
			private ProtoBasis.Instruction cmd_ = ProtoBasis.Instruction.getDefaultInstance();
			private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> cmdBuilder_;
			private int errCode_;
			private long arg1_;
			private long arg2_;
			private Object arg3_ = "";

			public static final Descriptors.Descriptor getDescriptor() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonAnswer_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonAnswer_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ProtoBasis.CommonAnswer.alwaysUseFieldBuilders)
					getCmdFieldBuilder();
			}

			private static ProtoBasis.CommonAnswer.Builder create() {
				return new ProtoBasis.CommonAnswer.Builder();
			}

			public ProtoBasis.CommonAnswer.Builder clear() {
				super.clear();
				if (this.cmdBuilder_ == null)
					this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
				else
					this.cmdBuilder_.clear();
				this.bitField0_ = (-2 & this.bitField0_);
				this.errCode_ = 0;
				this.bitField0_ = (-3 & this.bitField0_);
				this.arg1_ = 0L;
				this.bitField0_ = (-5 & this.bitField0_);
				this.arg2_ = 0L;
				this.bitField0_ = (-9 & this.bitField0_);
				this.arg3_ = "";
				this.bitField0_ = (-17 & this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ProtoBasis.CommonAnswer.getDescriptor();
			}

			public ProtoBasis.CommonAnswer getDefaultInstanceForType() {
				return ProtoBasis.CommonAnswer.getDefaultInstance();
			}

			public ProtoBasis.CommonAnswer build() {
				ProtoBasis.CommonAnswer result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			private ProtoBasis.CommonAnswer buildParsed() throws InvalidProtocolBufferException {
				ProtoBasis.CommonAnswer result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				return result;
			}

			public ProtoBasis.CommonAnswer buildPartial() {
				ProtoBasis.CommonAnswer result = new ProtoBasis.CommonAnswer(
						this);
				int fromBits = this.bitField0_;
				int toBits = 0;
				if ((fromBits & 0x1) == 1)
					toBits |= 1;
				if (this.cmdBuilder_ == null)
					result.cmd_ = this.cmd_;
				else
					result.cmd_ = ((ProtoBasis.Instruction) this.cmdBuilder_.build());
				if ((fromBits & 0x2) == 2)
					toBits |= 2;
				result.errCode_ = this.errCode_;
				if ((fromBits & 0x4) == 4)
					toBits |= 4;
				result.arg1_ = this.arg1_;
				if ((fromBits & 0x8) == 8)
					toBits |= 8;
				result.arg2_ = this.arg2_;
				if ((fromBits & 0x10) == 16)
					toBits |= 16;
				result.arg3_ = this.arg3_;
				result.bitField0_ = toBits;
				onBuilt();
				return result;
			}

			public ProtoBasis.CommonAnswer.Builder mergeFrom(com.google.protobuf.Message other) {
				if ((other instanceof ProtoBasis.CommonAnswer)) {
					return mergeFrom((ProtoBasis.CommonAnswer) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder mergeFrom(ProtoBasis.CommonAnswer other) {
				if (other == ProtoBasis.CommonAnswer.getDefaultInstance())
					return this;
				if (other.hasCmd())
					mergeCmd(other.getCmd());
				if (other.hasErrCode())
					setErrCode(other.getErrCode());
				if (other.hasArg1())
					setArg1(other.getArg1());
				if (other.hasArg2())
					setArg2(other.getArg2());
				if (other.hasArg3())
					setArg3(other.getArg3());
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public ProtoBasis.CommonAnswer.Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input,
								unknownFields, extensionRegistry, tag)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					case 10:
						ProtoBasis.Instruction.Builder subBuilder = ProtoBasis.Instruction
								.newBuilder();
						if (hasCmd())
							subBuilder.mergeFrom(getCmd());
						input.readMessage(subBuilder,
								extensionRegistry);
						setCmd(subBuilder.buildPartial());
						break;
					case 16:
						this.bitField0_ = (0x2 | this.bitField0_);
						this.errCode_ = input.readInt32();
						break;
					case 24:
						this.bitField0_ = (0x4 | this.bitField0_);
						this.arg1_ = input.readInt64();
						break;
					case 32:
						this.bitField0_ = (0x8 | this.bitField0_);
						this.arg2_ = input.readInt64();
						break;
					case 42:
						this.bitField0_ = (0x10 | this.bitField0_);
						this.arg3_ = input.readBytes();
					}
				}
			}

			public boolean hasCmd() {
				return (0x1 & this.bitField0_) == 1;
			}

			public ProtoBasis.Instruction getCmd() {
				if (this.cmdBuilder_ == null)
					return this.cmd_;
				return (ProtoBasis.Instruction) this.cmdBuilder_.getMessage();
			}

			public ProtoBasis.CommonAnswer.Builder setCmd(ProtoBasis.Instruction value) {
				if (this.cmdBuilder_ == null) {
					if (value == null)
						throw new NullPointerException();
					this.cmd_ = value;
					onChanged();
				} else
					this.cmdBuilder_.setMessage(value);
				this.bitField0_ = (0x1 | this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder setCmd(ProtoBasis.Instruction.Builder builderForValue) {
				if (this.cmdBuilder_ == null) {
					this.cmd_ = builderForValue.build();
					onChanged();
				} else
					this.cmdBuilder_.setMessage(builderForValue.build());
				this.bitField0_ = (0x1 | this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder mergeCmd(ProtoBasis.Instruction value) {
				if (this.cmdBuilder_ == null) {
					if (((0x1 & this.bitField0_) != 1)
							|| (this.cmd_ == ProtoBasis.Instruction.getDefaultInstance())) {
						this.cmd_ = value;
						onChanged();
					} else {
						ProtoBasis.Instruction merged = ProtoBasis.Instruction.newBuilder(this.cmd_)
								.mergeFrom(value).buildPartial();
						this.cmd_ = merged;
						onChanged();
					}
				} else
					this.cmdBuilder_.mergeFrom(value);
				this.bitField0_ = (0x1 | this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder clearCmd() {
				if (this.cmdBuilder_ == null) {
					this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
					onChanged();
				} else
					this.cmdBuilder_.clear();
				this.bitField0_ = (-2 & this.bitField0_);
				return this;
			}

			public ProtoBasis.Instruction.Builder getCmdBuilder() {
				this.bitField0_ = (0x1 | this.bitField0_);
				onChanged();
				return (ProtoBasis.Instruction.Builder) getCmdFieldBuilder().getBuilder();
			}

			public ProtoBasis.InstructionOrBuilder getCmdOrBuilder() {
				if (this.cmdBuilder_ != null)
					return (ProtoBasis.InstructionOrBuilder) this.cmdBuilder_
							.getMessageOrBuilder();
				return this.cmd_;
			}

			private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> getCmdFieldBuilder() {
				if (this.cmdBuilder_ == null) {
					this.cmdBuilder_ = new SingleFieldBuilder<>(
							this.cmd_, getParentForChildren(), isClean());
					this.cmd_ = null;
				}
				return this.cmdBuilder_;
			}

			public boolean hasErrCode() {
				return (0x2 & this.bitField0_) == 2;
			}

			public int getErrCode() {
				return this.errCode_;
			}

			public ProtoBasis.CommonAnswer.Builder setErrCode(int value) {
				this.bitField0_ = (0x2 | this.bitField0_);
				this.errCode_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder clearErrCode() {
				this.bitField0_ = (-3 & this.bitField0_);
				this.errCode_ = 0;
				onChanged();
				return this;
			}

			public boolean hasArg1() {
				return (0x4 & this.bitField0_) == 4;
			}

			public long getArg1() {
				return this.arg1_;
			}

			public ProtoBasis.CommonAnswer.Builder setArg1(long value) {
				this.bitField0_ = (0x4 | this.bitField0_);
				this.arg1_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder clearArg1() {
				this.bitField0_ = (-5 & this.bitField0_);
				this.arg1_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasArg2() {
				return (0x8 & this.bitField0_) == 8;
			}

			public long getArg2() {
				return this.arg2_;
			}

			public ProtoBasis.CommonAnswer.Builder setArg2(long value) {
				this.bitField0_ = (0x8 | this.bitField0_);
				this.arg2_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder clearArg2() {
				this.bitField0_ = (-9 & this.bitField0_);
				this.arg2_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasArg3() {
				return (0x10 & this.bitField0_) == 16;
			}

			public String getArg3() {
				Object ref = this.arg3_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.arg3_ = s;
					return s;
				}
				return (String) ref;
			}

			public ProtoBasis.CommonAnswer.Builder setArg3(String value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ = (0x10 | this.bitField0_);
				this.arg3_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonAnswer.Builder clearArg3() {
				this.bitField0_ = (-17 & this.bitField0_);
				this.arg3_ = ProtoBasis.CommonAnswer.getDefaultInstance().getArg3();
				onChanged();
				return this;
			}

			void setArg3(ByteString value) {
				this.bitField0_ = (0x10 | this.bitField0_);
				this.arg3_ = value;
				onChanged();
			}
		}
	}

	public static abstract interface CommonAnswerOrBuilder extends
			MessageOrBuilder {
		public abstract boolean hasCmd();

		public abstract ProtoBasis.Instruction getCmd();

		public abstract ProtoBasis.InstructionOrBuilder getCmdOrBuilder();

		public abstract boolean hasErrCode();

		public abstract int getErrCode();

		public abstract boolean hasArg1();

		public abstract long getArg1();

		public abstract boolean hasArg2();

		public abstract long getArg2();

		public abstract boolean hasArg3();

		public abstract String getArg3();
	}

	public static final class CommonReq extends GeneratedMessage implements
			ProtoBasis.CommonReqOrBuilder {
		public static final int CMD_FIELD_NUMBER = 1;
		public static final int ARG1_FIELD_NUMBER = 2;
		public static final int ID_FIELD_NUMBER = 3;
		public static final int PAGE_FIELD_NUMBER = 4;
		public static final int TYPE_FIELD_NUMBER = 5;
		private static final long serialVersionUID = 0L;
		private static final ProtoBasis.CommonReq defaultInstance = new ProtoBasis.CommonReq(
				true);
		private int bitField0_;
		private ProtoBasis.Instruction cmd_;
		private long arg1_;
		private long id_;
		private long page_;
		private long type_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		static {
			defaultInstance.initFields();
		}

		private CommonReq(ProtoBasis.CommonReq.Builder builder) {
			super(builder);
		}

		private CommonReq(boolean noInit) {
		}

		public static ProtoBasis.CommonReq getDefaultInstance() {
			return defaultInstance;
		}

		public ProtoBasis.CommonReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonReq_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonReq_fieldAccessorTable;
		}

		public boolean hasCmd() {
			return (0x1 & this.bitField0_) == 1;
		}

		public ProtoBasis.Instruction getCmd() {
			return this.cmd_;
		}

		public ProtoBasis.InstructionOrBuilder getCmdOrBuilder() {
			return this.cmd_;
		}

		public boolean hasArg1() {
			return (0x2 & this.bitField0_) == 2;
		}

		public long getArg1() {
			return this.arg1_;
		}

		public boolean hasId() {
			return (0x4 & this.bitField0_) == 4;
		}

		public long getId() {
			return this.id_;
		}

		public boolean hasPage() {
			return (0x8 & this.bitField0_) == 8;
		}

		public long getPage() {
			return this.page_;
		}

		public boolean hasType() {
			return (0x10 & this.bitField0_) == 16;
		}

		public long getType() {
			return this.type_;
		}

		private void initFields() {
			this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
			this.arg1_ = 0L;
			this.id_ = 0L;
			this.page_ = 0L;
			this.type_ = 0L;
		}

		public final boolean isInitialized() {
			byte memoized = this.memoizedIsInitialized;
			if (memoized != -1)
				return memoized == 1;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((0x1 & this.bitField0_) == 1)
				output.writeMessage(1, this.cmd_);
			if ((0x2 & this.bitField0_) == 2)
				output.writeInt64(2, this.arg1_);
			if ((0x4 & this.bitField0_) == 4)
				output.writeInt64(3, this.id_);
			if ((0x8 & this.bitField0_) == 8)
				output.writeInt64(4, this.page_);
			if ((0x10 & this.bitField0_) == 16)
				output.writeInt64(5, this.type_);
			getUnknownFields().writeTo(output);
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size == -1) {
				size = 0;
				if ((0x1 & this.bitField0_) == 1)
					size += CodedOutputStream
							.computeMessageSize(1, this.cmd_);
				if ((0x2 & this.bitField0_) == 2)
					size += CodedOutputStream
							.computeInt64Size(2, this.arg1_);
				if ((0x4 & this.bitField0_) == 4)
					size += CodedOutputStream.computeInt64Size(3, this.id_);
				if ((0x8 & this.bitField0_) == 8)
					size += CodedOutputStream.computeInt64Size(4,
							this.page_);
				if ((0x10 & this.bitField0_) == 16)
					size += CodedOutputStream.computeInt64Size(5,
							this.type_);
				size += getUnknownFields().getSerializedSize();
				this.memoizedSerializedSize = size;
			}
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ProtoBasis.CommonReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.CommonReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.CommonReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonReq parseFrom(InputStream input)
				throws IOException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.CommonReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonReq parseDelimitedFrom(InputStream input)
				throws IOException {
			ProtoBasis.CommonReq.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.CommonReq parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			ProtoBasis.CommonReq.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input,
					extensionRegistry))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.CommonReq parseFrom(CodedInputStream input)
				throws IOException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.CommonReq parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.CommonReq.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.CommonReq.Builder newBuilder() {
			return ProtoBasis.CommonReq.Builder.create();
		}

		public ProtoBasis.CommonReq.Builder newBuilderForType() {
			return newBuilder();
		}

		public static ProtoBasis.CommonReq.Builder newBuilder(ProtoBasis.CommonReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public ProtoBasis.CommonReq.Builder toBuilder() {
			return newBuilder(this);
		}

		protected ProtoBasis.CommonReq.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			ProtoBasis.CommonReq.Builder builder = new ProtoBasis.CommonReq.Builder(
					parent);
			return builder;
		}

		public static final class Builder extends
				GeneratedMessage.Builder<ProtoBasis.CommonReq.Builder> implements
				ProtoBasis.CommonReqOrBuilder {
			private int bitField0_;
			private ProtoBasis.Instruction cmd_ = ProtoBasis.Instruction
					.getDefaultInstance();
			private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> cmdBuilder_;
			private long arg1_;
			private long id_;
			private long page_;
			private long type_;

			public static final Descriptors.Descriptor getDescriptor() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonReq_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_CommonReq_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ProtoBasis.CommonReq.alwaysUseFieldBuilders)
					getCmdFieldBuilder();
			}

			private static ProtoBasis.CommonReq.Builder create() {
				return new ProtoBasis.CommonReq.Builder();
			}

			public ProtoBasis.CommonReq.Builder clear() {
				super.clear();
				if (this.cmdBuilder_ == null)
					this.cmd_ = ProtoBasis.Instruction
							.getDefaultInstance();
				else
					this.cmdBuilder_.clear();
				this.bitField0_ = (-2 & this.bitField0_);
				this.arg1_ = 0L;
				this.bitField0_ = (-3 & this.bitField0_);
				this.id_ = 0L;
				this.bitField0_ = (-5 & this.bitField0_);
				this.page_ = 0L;
				this.bitField0_ = (-9 & this.bitField0_);
				this.type_ = 0L;
				this.bitField0_ = (-17 & this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonReq.Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ProtoBasis.CommonReq.getDescriptor();
			}

			public ProtoBasis.CommonReq getDefaultInstanceForType() {
				return ProtoBasis.CommonReq.getDefaultInstance();
			}

			public ProtoBasis.CommonReq build() {
				ProtoBasis.CommonReq result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			private ProtoBasis.CommonReq buildParsed()
					throws InvalidProtocolBufferException {
				ProtoBasis.CommonReq result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				return result;
			}

			public ProtoBasis.CommonReq buildPartial() {
				ProtoBasis.CommonReq result = new ProtoBasis.CommonReq(
						this);
				int fromBits = this.bitField0_;
				int toBits = 0;
				if ((fromBits & 0x1) == 1)
					toBits |= 1;
				if (this.cmdBuilder_ == null)
					result.cmd_ = this.cmd_;
				else
					result.cmd_ = ((ProtoBasis.Instruction) this.cmdBuilder_.build());
				if ((fromBits & 0x2) == 2)
					toBits |= 2;
				result.arg1_ = this.arg1_;
				if ((fromBits & 0x4) == 4)
					toBits |= 4;
				result.id_ = this.id_;
				if ((fromBits & 0x8) == 8)
					toBits |= 8;
				result.page_ = this.page_;
				if ((fromBits & 0x10) == 16)
					toBits |= 16;
				result.type_ = this.type_;
				result.bitField0_ = toBits;
				onBuilt();
				return result;
			}

			public ProtoBasis.CommonReq.Builder mergeFrom(com.google.protobuf.Message other) {
				if ((other instanceof ProtoBasis.CommonReq)) {
					return mergeFrom((ProtoBasis.CommonReq) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public ProtoBasis.CommonReq.Builder mergeFrom(ProtoBasis.CommonReq other) {
				if (other == ProtoBasis.CommonReq.getDefaultInstance())
					return this;
				if (other.hasCmd())
					mergeCmd(other.getCmd());
				if (other.hasArg1())
					setArg1(other.getArg1());
				if (other.hasId())
					setId(other.getId());
				if (other.hasPage())
					setPage(other.getPage());
				if (other.hasType())
					setType(other.getType());
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public ProtoBasis.CommonReq.Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input,
								unknownFields, extensionRegistry, tag)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					case 10:
						ProtoBasis.Instruction.Builder subBuilder = ProtoBasis.Instruction
								.newBuilder();
						if (hasCmd())
							subBuilder.mergeFrom(getCmd());
						input.readMessage(subBuilder,
								extensionRegistry);
						setCmd(subBuilder.buildPartial());
						break;
					case 16:
						this.bitField0_ = (0x2 | this.bitField0_);
						this.arg1_ = input.readInt64();
						break;
					case 24:
						this.bitField0_ = (0x4 | this.bitField0_);
						this.id_ = input.readInt64();
						break;
					case 32:
						this.bitField0_ = (0x8 | this.bitField0_);
						this.page_ = input.readInt64();
						break;
					case 40:
						this.bitField0_ = (0x10 | this.bitField0_);
						this.type_ = input.readInt64();
					}
				}
			}

			public boolean hasCmd() {
				return (0x1 & this.bitField0_) == 1;
			}

			public ProtoBasis.Instruction getCmd() {
				if (this.cmdBuilder_ == null)
					return this.cmd_;
				return (ProtoBasis.Instruction) this.cmdBuilder_.getMessage();
			}

			public ProtoBasis.CommonReq.Builder setCmd(ProtoBasis.Instruction value) {
				if (this.cmdBuilder_ == null) {
					if (value == null)
						throw new NullPointerException();
					this.cmd_ = value;
					onChanged();
				} else
					this.cmdBuilder_.setMessage(value);
				this.bitField0_ = (0x1 | this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonReq.Builder setCmd(ProtoBasis.Instruction.Builder builderForValue) {
				if (this.cmdBuilder_ == null) {
					this.cmd_ = builderForValue.build();
					onChanged();
				} else
					this.cmdBuilder_.setMessage(builderForValue.build());
				this.bitField0_ = (0x1 | this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonReq.Builder mergeCmd(ProtoBasis.Instruction value) {
				if (this.cmdBuilder_ == null) {
					if (((0x1 & this.bitField0_) != 1)
							|| (this.cmd_ == ProtoBasis.Instruction.getDefaultInstance())) {
						this.cmd_ = value;
						onChanged();
					} else {
						ProtoBasis.Instruction merged = ProtoBasis.Instruction.newBuilder(
								this.cmd_).mergeFrom(value).buildPartial();
						this.cmd_ = merged;
						onChanged();
					}
				} else
					this.cmdBuilder_.mergeFrom(value);
				this.bitField0_ = (0x1 | this.bitField0_);
				return this;
			}

			public ProtoBasis.CommonReq.Builder clearCmd() {
				if (this.cmdBuilder_ == null) {
					this.cmd_ = ProtoBasis.Instruction.getDefaultInstance();
					onChanged();
				} else
					this.cmdBuilder_.clear();
				this.bitField0_ = (-2 & this.bitField0_);
				return this;
			}

			public ProtoBasis.Instruction.Builder getCmdBuilder() {
				this.bitField0_ = (0x1 | this.bitField0_);
				onChanged();
				return (ProtoBasis.Instruction.Builder) getCmdFieldBuilder().getBuilder();
			}

			public ProtoBasis.InstructionOrBuilder getCmdOrBuilder() {
				if (this.cmdBuilder_ != null)
					return (ProtoBasis.InstructionOrBuilder) this.cmdBuilder_
							.getMessageOrBuilder();
				return this.cmd_;
			}

			private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> getCmdFieldBuilder() {
				if (this.cmdBuilder_ == null) {
					this.cmdBuilder_ = new SingleFieldBuilder<>(
							this.cmd_, getParentForChildren(), isClean());
					this.cmd_ = null;
				}
				return this.cmdBuilder_;
			}

			public boolean hasArg1() {
				return (0x2 & this.bitField0_) == 2;
			}

			public long getArg1() {
				return this.arg1_;
			}

			public ProtoBasis.CommonReq.Builder setArg1(long value) {
				this.bitField0_ = (0x2 | this.bitField0_);
				this.arg1_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonReq.Builder clearArg1() {
				this.bitField0_ = (-3 & this.bitField0_);
				this.arg1_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasId() {
				return (0x4 & this.bitField0_) == 4;
			}

			public long getId() {
				return this.id_;
			}

			public ProtoBasis.CommonReq.Builder setId(long value) {
				this.bitField0_ = (0x4 | this.bitField0_);
				this.id_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonReq.Builder clearId() {
				this.bitField0_ = (-5 & this.bitField0_);
				this.id_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasPage() {
				return (0x8 & this.bitField0_) == 8;
			}

			public long getPage() {
				return this.page_;
			}

			public ProtoBasis.CommonReq.Builder setPage(long value) {
				this.bitField0_ = (0x8 | this.bitField0_);
				this.page_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonReq.Builder clearPage() {
				this.bitField0_ = (-9 & this.bitField0_);
				this.page_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasType() {
				return (0x10 & this.bitField0_) == 16;
			}

			public long getType() {
				return this.type_;
			}

			public ProtoBasis.CommonReq.Builder setType(long value) {
				this.bitField0_ = (0x10 | this.bitField0_);
				this.type_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.CommonReq.Builder clearType() {
				this.bitField0_ = (-17 & this.bitField0_);
				this.type_ = 0L;
				onChanged();
				return this;
			}
		}
	}

	public static abstract interface CommonReqOrBuilder extends MessageOrBuilder {
		public abstract boolean hasCmd();

		public abstract ProtoBasis.Instruction getCmd();

		public abstract ProtoBasis.InstructionOrBuilder getCmdOrBuilder();

		public abstract boolean hasArg1();

		public abstract long getArg1();

		public abstract boolean hasId();

		public abstract long getId();

		public abstract boolean hasPage();

		public abstract long getPage();

		public abstract boolean hasType();

		public abstract long getType();
	}

	public static final class Instruction extends GeneratedMessage implements ProtoBasis.InstructionOrBuilder {
		public static final int CMD_FIELD_NUMBER = 1;
		public static final int ID_FIELD_NUMBER = 2;
		public static final int INDUSTRY_ID_FIELD_NUMBER = 3;
		private static final long serialVersionUID = 0L;
		private static final ProtoBasis.Instruction defaultInstance = new ProtoBasis.Instruction(true);
		private int bitField0_;
		private ProtoBasis.eCommand cmd_;
		private long id_;
		private long industryId_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		static {
			defaultInstance.initFields();
		}

		private Instruction(ProtoBasis.Instruction.Builder builder) {
			super(builder);
		}

		private Instruction(boolean noInit) {
		}

		public static ProtoBasis.Instruction getDefaultInstance() {
			return defaultInstance;
		}

		public ProtoBasis.Instruction getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_Instruction_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_Instruction_fieldAccessorTable;
		}

		public boolean hasCmd() {
			return (0x1 & this.bitField0_) == 1;
		}

		public ProtoBasis.eCommand getCmd() {
			return this.cmd_;
		}

		public boolean hasId() {
			return (0x2 & this.bitField0_) == 2;
		}

		public long getId() {
			return this.id_;
		}

		public boolean hasIndustryId() {
			return (0x4 & this.bitField0_) == 4;
		}

		public long getIndustryId() {
			return this.industryId_;
		}

		private void initFields() {
			this.cmd_ = ProtoBasis.eCommand.NOP;
			this.id_ = 0L;
			this.industryId_ = 0L;
		}

		public final boolean isInitialized() {
			byte memoized = this.memoizedIsInitialized;
			if (memoized != -1)
				return memoized == 1;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((0x1 & this.bitField0_) == 1)
				output.writeEnum(1, this.cmd_.getNumber());
			if ((0x2 & this.bitField0_) == 2)
				output.writeInt64(2, this.id_);
			if ((0x4 & this.bitField0_) == 4)
				output.writeInt64(3, this.industryId_);
			getUnknownFields().writeTo(output);
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size == -1) {
				size = 0;
				if ((0x1 & this.bitField0_) == 1)
					size += CodedOutputStream.computeEnumSize(1, this.cmd_.getNumber());
				if ((0x2 & this.bitField0_) == 2)
					size += CodedOutputStream.computeInt64Size(2, this.id_);
				if ((0x4 & this.bitField0_) == 4)
					size += CodedOutputStream.computeInt64Size(3, this.industryId_);
				size += getUnknownFields().getSerializedSize();
				this.memoizedSerializedSize = size;
			}
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ProtoBasis.Instruction parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.Instruction.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.Instruction parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.Instruction.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.Instruction parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.Instruction.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.Instruction parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.Instruction.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.Instruction parseFrom(InputStream input)
				throws IOException {
			return ((ProtoBasis.Instruction.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.Instruction parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.Instruction.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.Instruction parseDelimitedFrom(InputStream input)
				throws IOException {
			ProtoBasis.Instruction.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.Instruction parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			ProtoBasis.Instruction.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input,
					extensionRegistry))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.Instruction parseFrom(CodedInputStream input)
				throws IOException {
			return ((ProtoBasis.Instruction.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.Instruction parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.Instruction.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.Instruction.Builder newBuilder() {
			return ProtoBasis.Instruction.Builder.create();
		}

		public ProtoBasis.Instruction.Builder newBuilderForType() {
			return newBuilder();
		}

		public static ProtoBasis.Instruction.Builder newBuilder(ProtoBasis.Instruction prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public ProtoBasis.Instruction.Builder toBuilder() {
			return newBuilder(this);
		}

		protected ProtoBasis.Instruction.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			ProtoBasis.Instruction.Builder builder = new ProtoBasis.Instruction.Builder(
					parent);
			return builder;
		}

		public static final class Builder extends
				GeneratedMessage.Builder<ProtoBasis.Instruction.Builder> implements
				ProtoBasis.InstructionOrBuilder {
			private int bitField0_;
			private ProtoBasis.eCommand cmd_ = ProtoBasis.eCommand.NOP;
			private long id_;
			private long industryId_;

			public static final Descriptors.Descriptor getDescriptor() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_Instruction_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_Instruction_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ProtoBasis.Instruction.alwaysUseFieldBuilders)
					;
			}

			private static ProtoBasis.Instruction.Builder create() {
				return new ProtoBasis.Instruction.Builder();
			}

			public ProtoBasis.Instruction.Builder clear() {
				super.clear();
				this.cmd_ = ProtoBasis.eCommand.NOP;
				this.bitField0_ = (-2 & this.bitField0_);
				this.id_ = 0L;
				this.bitField0_ = (-3 & this.bitField0_);
				this.industryId_ = 0L;
				this.bitField0_ = (-5 & this.bitField0_);
				return this;
			}

			public ProtoBasis.Instruction.Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ProtoBasis.Instruction.getDescriptor();
			}

			public ProtoBasis.Instruction getDefaultInstanceForType() {
				return ProtoBasis.Instruction.getDefaultInstance();
			}

			public ProtoBasis.Instruction build() {
				ProtoBasis.Instruction result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			private ProtoBasis.Instruction buildParsed()
					throws InvalidProtocolBufferException {
				ProtoBasis.Instruction result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				return result;
			}

			public ProtoBasis.Instruction buildPartial() {
				ProtoBasis.Instruction result = new ProtoBasis.Instruction(
						this);
				int fromBits = this.bitField0_;
				int toBits = 0;
				if ((fromBits & 0x1) == 1)
					toBits |= 1;
				result.cmd_ = this.cmd_;
				if ((fromBits & 0x2) == 2)
					toBits |= 2;
				result.id_ = this.id_;
				if ((fromBits & 0x4) == 4)
					toBits |= 4;
				result.industryId_ = this.industryId_;
				result.bitField0_ = toBits;
				onBuilt();
				return result;
			}

			public ProtoBasis.Instruction.Builder mergeFrom(com.google.protobuf.Message other) {
				if ((other instanceof ProtoBasis.Instruction)) {
					return mergeFrom((ProtoBasis.Instruction) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public ProtoBasis.Instruction.Builder mergeFrom(ProtoBasis.Instruction other) {
				if (other == ProtoBasis.Instruction.getDefaultInstance())
					return this;
				if (other.hasCmd())
					setCmd(other.getCmd());
				if (other.hasId())
					setId(other.getId());
				if (other.hasIndustryId())
					setIndustryId(other.getIndustryId());
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public ProtoBasis.Instruction.Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input,
								unknownFields, extensionRegistry, tag)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					case 8:
						int rawValue = input.readEnum();
						ProtoBasis.eCommand command = ProtoBasis.eCommand.valueOf(rawValue);
						// Unrecognized enum numbers are kept as unknown fields
						if (command == null)
							unknownFields.mergeVarintField(1, rawValue);
						else {
							this.bitField0_ = (0x1 | this.bitField0_);
							this.cmd_ = command;
						}
						break;
					case 16:
						this.bitField0_ = (0x2 | this.bitField0_);
						this.id_ = input.readInt64();
						break;
					case 24:
						this.bitField0_ = (0x4 | this.bitField0_);
						this.industryId_ = input
								.readInt64();
					}
				}
			}

			public boolean hasCmd() {
				return (0x1 & this.bitField0_) == 1;
			}

			public ProtoBasis.eCommand getCmd() {
				return this.cmd_;
			}

			public ProtoBasis.Instruction.Builder setCmd(ProtoBasis.eCommand value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ = (0x1 | this.bitField0_);
				this.cmd_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.Instruction.Builder clearCmd() {
				this.bitField0_ = (-2 & this.bitField0_);
				this.cmd_ = ProtoBasis.eCommand.NOP;
				onChanged();
				return this;
			}

			public boolean hasId() {
				return (0x2 & this.bitField0_) == 2;
			}

			public long getId() {
				return this.id_;
			}

			public ProtoBasis.Instruction.Builder setId(long value) {
				this.bitField0_ = (0x2 | this.bitField0_);
				this.id_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.Instruction.Builder clearId() {
				this.bitField0_ = (-3 & this.bitField0_);
				this.id_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasIndustryId() {
				return (0x4 & this.bitField0_) == 4;
			}

			public long getIndustryId() {
				return this.industryId_;
			}

			public ProtoBasis.Instruction.Builder setIndustryId(long value) {
				this.bitField0_ = (0x4 | this.bitField0_);
				this.industryId_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.Instruction.Builder clearIndustryId() {
				this.bitField0_ = (-5 & this.bitField0_);
				this.industryId_ = 0L;
				onChanged();
				return this;
			}
		}
	}

	public static abstract interface InstructionOrBuilder extends MessageOrBuilder {
		public abstract boolean hasCmd();

		public abstract ProtoBasis.eCommand getCmd();

		public abstract boolean hasId();

		public abstract long getId();

		public abstract boolean hasIndustryId();

		public abstract long getIndustryId();
	}

	public static final class ProtoCityInfo extends GeneratedMessage implements ProtoBasis.ProtoCityInfoOrBuilder {
		public static final int PROVINCE_FIELD_NUMBER = 1;
		public static final int CITY_FIELD_NUMBER = 2;
		public static final int DISTRICT_FIELD_NUMBER = 3;
		public static final int PROVINCE_NAME_FIELD_NUMBER = 4;
		public static final int CITY_NAME_FIELD_NUMBER = 5;
		public static final int DISTRICT_NAME_FIELD_NUMBER = 6;
		private static final long serialVersionUID = 0L;
		private static final ProtoBasis.ProtoCityInfo defaultInstance = new ProtoBasis.ProtoCityInfo(true);
		private int bitField0_;
		private long province_;
		private long city_;
		private long district_;
		private Object provinceName_;
		private Object cityName_;
		private Object districtName_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		static {
			defaultInstance.initFields();
		}

		private ProtoCityInfo(ProtoBasis.ProtoCityInfo.Builder builder) {
			super(builder);
		}

		private ProtoCityInfo(boolean noInit) {
		}

		public static ProtoBasis.ProtoCityInfo getDefaultInstance() {
			return defaultInstance;
		}

		public ProtoBasis.ProtoCityInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_fieldAccessorTable;
		}

		public boolean hasProvince() {
			return (0x1 & this.bitField0_) == 1;
		}

		public long getProvince() {
			return this.province_;
		}

		public boolean hasCity() {
			return (0x2 & this.bitField0_) == 2;
		}

		public long getCity() {
			return this.city_;
		}

		public boolean hasDistrict() {
			return (0x4 & this.bitField0_) == 4;
		}

		public long getDistrict() {
			return this.district_;
		}

		public boolean hasProvinceName() {
			return (0x8 & this.bitField0_) == 8;
		}

		public String getProvinceName() {
			Object ref = this.provinceName_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bytes = (ByteString) ref;
			String s = bytes.toStringUtf8();
			if (Internal.isValidUtf8(bytes))
				this.provinceName_ = s;
			return s;
		}

		private ByteString getProvinceNameBytes() {
			Object ref = this.provinceName_;
			if ((ref instanceof String)) {
				ref = ByteString.copyFromUtf8((String) ref);
				this.provinceName_ = ref;
			}
			return (ByteString) ref;
		}

		public boolean hasCityName() {
			return (0x10 & this.bitField0_) == 16;
		}

		public String getCityName() {
			Object ref = this.cityName_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bytes = (ByteString) ref;
			String s = bytes.toStringUtf8();
			if (Internal.isValidUtf8(bytes))
				this.cityName_ = s;
			return s;
		}

		private ByteString getCityNameBytes() {
			Object ref = this.cityName_;
			if ((ref instanceof String)) {
				ref = ByteString.copyFromUtf8((String) ref);
				this.cityName_ = ref;
			}
			return (ByteString) ref;
		}

		public boolean hasDistrictName() {
			return (0x20 & this.bitField0_) == 32;
		}

		public String getDistrictName() {
			Object ref = this.districtName_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bytes = (ByteString) ref;
			String s = bytes.toStringUtf8();
			if (Internal.isValidUtf8(bytes))
				this.districtName_ = s;
			return s;
		}

		private ByteString getDistrictNameBytes() {
			Object ref = this.districtName_;
			if ((ref instanceof String)) {
				ref = ByteString.copyFromUtf8((String) ref);
				this.districtName_ = ref;
			}
			return (ByteString) ref;
		}

		private void initFields() {
			this.province_ = 0L;
			this.city_ = 0L;
			this.district_ = 0L;
			this.provinceName_ = "";
			this.cityName_ = "";
			this.districtName_ = "";
		}

		public final boolean isInitialized() {
			byte memoized = this.memoizedIsInitialized;
			if (memoized != -1)
				return memoized == 1;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((0x1 & this.bitField0_) == 1)
				output.writeInt64(1, this.province_);
			if ((0x2 & this.bitField0_) == 2)
				output.writeInt64(2, this.city_);
			if ((0x4 & this.bitField0_) == 4)
				output.writeInt64(3, this.district_);
			if ((0x8 & this.bitField0_) == 8)
				output
						.writeBytes(4, getProvinceNameBytes());
			if ((0x10 & this.bitField0_) == 16)
				output
						.writeBytes(5, getCityNameBytes());
			if ((0x20 & this.bitField0_) == 32)
				output.writeBytes(6,
						getDistrictNameBytes());
			getUnknownFields().writeTo(output);
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size == -1) {
				size = 0;
				if ((0x1 & this.bitField0_) == 1)
					size += CodedOutputStream.computeInt64Size(1, this.province_);
				if ((0x2 & this.bitField0_) == 2)
					size += CodedOutputStream.computeInt64Size(2, this.city_);
				if ((0x4 & this.bitField0_) == 4)
					size += CodedOutputStream.computeInt64Size(3, this.district_);
				if ((0x8 & this.bitField0_) == 8)
					size += CodedOutputStream.computeBytesSize(4,
							getProvinceNameBytes());
				if ((0x10 & this.bitField0_) == 16)
					size += CodedOutputStream.computeBytesSize(5,
							getCityNameBytes());
				if ((0x20 & this.bitField0_) == 32)
					size += CodedOutputStream.computeBytesSize(6,
							getDistrictNameBytes());
				size += getUnknownFields().getSerializedSize();
				this.memoizedSerializedSize = size;
			}
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(InputStream input)
				throws IOException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo parseDelimitedFrom(InputStream input)
				throws IOException {
			ProtoBasis.ProtoCityInfo.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.ProtoCityInfo parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			ProtoBasis.ProtoCityInfo.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input,
					extensionRegistry))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(CodedInputStream input)
				throws IOException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.ProtoCityInfo.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCityInfo.Builder newBuilder() {
			return ProtoBasis.ProtoCityInfo.Builder.create();
		}

		public ProtoBasis.ProtoCityInfo.Builder newBuilderForType() {
			return newBuilder();
		}

		public static ProtoBasis.ProtoCityInfo.Builder newBuilder(ProtoBasis.ProtoCityInfo prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public ProtoBasis.ProtoCityInfo.Builder toBuilder() {
			return newBuilder(this);
		}

		protected ProtoBasis.ProtoCityInfo.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			ProtoBasis.ProtoCityInfo.Builder builder = new ProtoBasis.ProtoCityInfo.Builder(
					parent);
			return builder;
		}

		public static final class Builder extends
				GeneratedMessage.Builder<ProtoBasis.ProtoCityInfo.Builder> implements
				ProtoBasis.ProtoCityInfoOrBuilder {
			private int bitField0_;
			private long province_;
			private long city_;
			private long district_;
			private Object provinceName_ = "";
			private Object cityName_ = "";
			private Object districtName_ = "";

			public static final Descriptors.Descriptor getDescriptor() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCityInfo_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ProtoBasis.ProtoCityInfo.alwaysUseFieldBuilders)
					;
			}

			private static ProtoBasis.ProtoCityInfo.Builder create() {
				return new ProtoBasis.ProtoCityInfo.Builder();
			}

			public ProtoBasis.ProtoCityInfo.Builder clear() {
				super.clear();
				this.province_ = 0L;
				this.bitField0_ = (-2 & this.bitField0_);
				this.city_ = 0L;
				this.bitField0_ = (-3 & this.bitField0_);
				this.district_ = 0L;
				this.bitField0_ = (-5 & this.bitField0_);
				this.provinceName_ = "";
				this.bitField0_ = (-9 & this.bitField0_);
				this.cityName_ = "";
				this.bitField0_ = (-17 & this.bitField0_);
				this.districtName_ = "";
				this.bitField0_ = (-33 & this.bitField0_);
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ProtoBasis.ProtoCityInfo.getDescriptor();
			}

			public ProtoBasis.ProtoCityInfo getDefaultInstanceForType() {
				return ProtoBasis.ProtoCityInfo.getDefaultInstance();
			}

			public ProtoBasis.ProtoCityInfo build() {
				ProtoBasis.ProtoCityInfo result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			private ProtoBasis.ProtoCityInfo buildParsed()
					throws InvalidProtocolBufferException {
				ProtoBasis.ProtoCityInfo result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				return result;
			}

			public ProtoBasis.ProtoCityInfo buildPartial() {
				ProtoBasis.ProtoCityInfo result = new ProtoBasis.ProtoCityInfo(
						this);
				int fromBits = this.bitField0_;
				int toBits = 0;
				if ((fromBits & 0x1) == 1)
					toBits |= 1;
				result.province_ = this.province_;
				if ((fromBits & 0x2) == 2)
					toBits |= 2;
				result.city_ = this.city_;
				if ((fromBits & 0x4) == 4)
					toBits |= 4;
				result.district_ = this.district_;
				if ((fromBits & 0x8) == 8)
					toBits |= 8;
				result.provinceName_ = this.provinceName_;
				if ((fromBits & 0x10) == 16)
					toBits |= 16;
				result.cityName_ = this.cityName_;
				if ((fromBits & 0x20) == 32)
					toBits |= 32;
				result.districtName_ = this.districtName_;
				result.bitField0_ = toBits;
				onBuilt();
				return result;
			}

			public ProtoBasis.ProtoCityInfo.Builder mergeFrom(com.google.protobuf.Message other) {
				if ((other instanceof ProtoBasis.ProtoCityInfo)) {
					return mergeFrom((ProtoBasis.ProtoCityInfo) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder mergeFrom(ProtoBasis.ProtoCityInfo other) {
				if (other == ProtoBasis.ProtoCityInfo.getDefaultInstance())
					return this;
				if (other.hasProvince())
					setProvince(other.getProvince());
				if (other.hasCity())
					setCity(other.getCity());
				if (other.hasDistrict())
					setDistrict(other.getDistrict());
				if (other.hasProvinceName())
					setProvinceName(other
							.getProvinceName());
				if (other.hasCityName())
					setCityName(other.getCityName());
				if (other.hasDistrictName())
					setDistrictName(other
							.getDistrictName());
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public ProtoBasis.ProtoCityInfo.Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input,
								unknownFields, extensionRegistry, tag)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					case 8:
						this.bitField0_ = (0x1 | this.bitField0_);
						this.province_ = input.readInt64();
						break;
					case 16:
						this.bitField0_ = (0x2 | this.bitField0_);
						this.city_ = input.readInt64();
						break;
					case 24:
						this.bitField0_ = (0x4 | this.bitField0_);
						this.district_ = input.readInt64();
						break;
					case 34:
						this.bitField0_ = (0x8 | this.bitField0_);
						this.provinceName_ = input.readBytes();
						break;
					case 42:
						this.bitField0_ = (0x10 | this.bitField0_);
						this.cityName_ = input.readBytes();
						break;
					case 50:
						this.bitField0_ = (0x20 | this.bitField0_);
						this.districtName_ = input
								.readBytes();
					}
				}
			}

			public boolean hasProvince() {
				return (0x1 & this.bitField0_) == 1;
			}

			public long getProvince() {
				return this.province_;
			}

			public ProtoBasis.ProtoCityInfo.Builder setProvince(long value) {
				this.bitField0_ = (0x1 | this.bitField0_);
				this.province_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder clearProvince() {
				this.bitField0_ = (-2 & this.bitField0_);
				this.province_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasCity() {
				return (0x2 & this.bitField0_) == 2;
			}

			public long getCity() {
				return this.city_;
			}

			public ProtoBasis.ProtoCityInfo.Builder setCity(long value) {
				this.bitField0_ = (0x2 | this.bitField0_);
				this.city_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder clearCity() {
				this.bitField0_ = (-3 & this.bitField0_);
				this.city_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasDistrict() {
				return (0x4 & this.bitField0_) == 4;
			}

			public long getDistrict() {
				return this.district_;
			}

			public ProtoBasis.ProtoCityInfo.Builder setDistrict(long value) {
				this.bitField0_ = (0x4 | this.bitField0_);
				this.district_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder clearDistrict() {
				this.bitField0_ = (-5 & this.bitField0_);
				this.district_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasProvinceName() {
				return (0x8 & this.bitField0_) == 8;
			}

			public String getProvinceName() {
				Object ref = this.provinceName_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.provinceName_ = s;
					return s;
				}
				return (String) ref;
			}

			public ProtoBasis.ProtoCityInfo.Builder setProvinceName(String value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ = (0x8 | this.bitField0_);
				this.provinceName_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder clearProvinceName() {
				this.bitField0_ = (-9 & this.bitField0_);
				this.provinceName_ = ProtoBasis.ProtoCityInfo.getDefaultInstance()
						.getProvinceName();
				onChanged();
				return this;
			}

			void setProvinceName(ByteString value) {
				this.bitField0_ = (0x8 | this.bitField0_);
				this.provinceName_ = value;
				onChanged();
			}

			public boolean hasCityName() {
				return (0x10 & this.bitField0_) == 16;
			}

			public String getCityName() {
				Object ref = this.cityName_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.cityName_ = s;
					return s;
				}
				return (String) ref;
			}

			public ProtoBasis.ProtoCityInfo.Builder setCityName(String value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ = (0x10 | this.bitField0_);
				this.cityName_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder clearCityName() {
				this.bitField0_ = (-17 & this.bitField0_);
				this.cityName_ = ProtoBasis.ProtoCityInfo.getDefaultInstance()
						.getCityName();
				onChanged();
				return this;
			}

			void setCityName(ByteString value) {
				this.bitField0_ = (0x10 | this.bitField0_);
				this.cityName_ = value;
				onChanged();
			}

			public boolean hasDistrictName() {
				return (0x20 & this.bitField0_) == 32;
			}

			public String getDistrictName() {
				Object ref = this.districtName_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.districtName_ = s;
					return s;
				}
				return (String) ref;
			}

			public ProtoBasis.ProtoCityInfo.Builder setDistrictName(String value) {
				if (value == null)
					throw new NullPointerException();
				this.bitField0_ = (0x20 | this.bitField0_);
				this.districtName_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCityInfo.Builder clearDistrictName() {
				this.bitField0_ = (-33 & this.bitField0_);
				this.districtName_ = ProtoBasis.ProtoCityInfo.getDefaultInstance()
						.getDistrictName();
				onChanged();
				return this;
			}

			void setDistrictName(ByteString value) {
				this.bitField0_ = (0x20 | this.bitField0_);
				this.districtName_ = value;
				onChanged();
			}
		}
	}

	public static abstract interface ProtoCityInfoOrBuilder extends MessageOrBuilder {
		public abstract boolean hasProvince();

		public abstract long getProvince();

		public abstract boolean hasCity();

		public abstract long getCity();

		public abstract boolean hasDistrict();

		public abstract long getDistrict();

		public abstract boolean hasProvinceName();

		public abstract String getProvinceName();

		public abstract boolean hasCityName();

		public abstract String getCityName();

		public abstract boolean hasDistrictName();

		public abstract String getDistrictName();
	}

	public static final class ProtoCoordinates extends GeneratedMessage implements ProtoBasis.ProtoCoordinatesOrBuilder {
		public static final int LATITUDE_FIELD_NUMBER = 1;
		public static final int LONGITUDE_FIELD_NUMBER = 2;
		public static final int TIME_FIELD_NUMBER = 3;
		private static final long serialVersionUID = 0L;
		private static final ProtoBasis.ProtoCoordinates defaultInstance = new ProtoBasis.ProtoCoordinates(true);
		private int bitField0_;
		private float latitude_;
		private float longitude_;
		private long time_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		static {
			defaultInstance.initFields();
		}

		private ProtoCoordinates(ProtoBasis.ProtoCoordinates.Builder builder) {
			super(builder);
		}

		private ProtoCoordinates(boolean noInit) {
		}

		public static ProtoBasis.ProtoCoordinates getDefaultInstance() {
			return defaultInstance;
		}

		public ProtoBasis.ProtoCoordinates getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_fieldAccessorTable;
		}

		public boolean hasLatitude() {
			return (0x1 & this.bitField0_) == 1;
		}

		public float getLatitude() {
			return this.latitude_;
		}

		public boolean hasLongitude() {
			return (0x2 & this.bitField0_) == 2;
		}

		public float getLongitude() {
			return this.longitude_;
		}

		public boolean hasTime() {
			return (0x4 & this.bitField0_) == 4;
		}

		public long getTime() {
			return this.time_;
		}

		private void initFields() {
			this.latitude_ = 0.0F;
			this.longitude_ = 0.0F;
			this.time_ = 0L;
		}

		public final boolean isInitialized() {
			byte memoized = this.memoizedIsInitialized;
			if (memoized != -1)
				return memoized == 1;
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((0x1 & this.bitField0_) == 1)
				output.writeFloat(1, this.latitude_);
			if ((0x2 & this.bitField0_) == 2)
				output.writeFloat(2, this.longitude_);
			if ((0x4 & this.bitField0_) == 4)
				output.writeInt64(3, this.time_);
			getUnknownFields().writeTo(output);
		}

		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size == -1) {
				size = 0;
				if ((0x1 & this.bitField0_) == 1)
					size += CodedOutputStream
							.computeFloatSize(1, this.latitude_);
				if ((0x2 & this.bitField0_) == 2)
					size += CodedOutputStream.computeFloatSize(2,
							this.longitude_);
				if ((0x4 & this.bitField0_) == 4)
					size += CodedOutputStream.computeInt64Size(3,
							this.time_);
				size += getUnknownFields().getSerializedSize();
				this.memoizedSerializedSize = size;
			}
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder()
					.mergeFrom(data)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder().mergeFrom(data,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(InputStream input)
				throws IOException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates parseDelimitedFrom(InputStream input)
				throws IOException {
			ProtoBasis.ProtoCoordinates.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.ProtoCoordinates parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			ProtoBasis.ProtoCoordinates.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input,
					extensionRegistry))
				return builder.buildParsed();
			return null;
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(CodedInputStream input)
				throws IOException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder()
					.mergeFrom(input)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBasis.ProtoCoordinates.Builder) newBuilder().mergeFrom(input,
					extensionRegistry)).buildParsed();
		}

		public static ProtoBasis.ProtoCoordinates.Builder newBuilder() {
			return ProtoBasis.ProtoCoordinates.Builder.create();
		}

		public ProtoBasis.ProtoCoordinates.Builder newBuilderForType() {
			return newBuilder();
		}

		public static ProtoBasis.ProtoCoordinates.Builder newBuilder(ProtoBasis.ProtoCoordinates prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public ProtoBasis.ProtoCoordinates.Builder toBuilder() {
			return newBuilder(this);
		}

		protected ProtoBasis.ProtoCoordinates.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			ProtoBasis.ProtoCoordinates.Builder builder = new ProtoBasis.ProtoCoordinates.Builder(
					parent);
			return builder;
		}

		public static final class Builder extends
				GeneratedMessage.Builder<ProtoBasis.ProtoCoordinates.Builder> implements
				ProtoBasis.ProtoCoordinatesOrBuilder {
			private int bitField0_;
			private float latitude_;
			private float longitude_;
			private long time_;

			public static final Descriptors.Descriptor getDescriptor() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ProtoBasis.internal_static_com_chanceapp_chat_protocol_ProtoCoordinates_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ProtoBasis.ProtoCoordinates.alwaysUseFieldBuilders)
					;
			}

			private static ProtoBasis.ProtoCoordinates.Builder create() {
				return new ProtoBasis.ProtoCoordinates.Builder();
			}

			public ProtoBasis.ProtoCoordinates.Builder clear() {
				super.clear();
				this.latitude_ = 0.0F;
				this.bitField0_ = (-2 & this.bitField0_);
				this.longitude_ = 0.0F;
				this.bitField0_ = (-3 & this.bitField0_);
				this.time_ = 0L;
				this.bitField0_ = (-5 & this.bitField0_);
				return this;
			}

			public ProtoBasis.ProtoCoordinates.Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ProtoBasis.ProtoCoordinates.getDescriptor();
			}

			public ProtoBasis.ProtoCoordinates getDefaultInstanceForType() {
				return ProtoBasis.ProtoCoordinates.getDefaultInstance();
			}

			public ProtoBasis.ProtoCoordinates build() {
				ProtoBasis.ProtoCoordinates result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			private ProtoBasis.ProtoCoordinates buildParsed()
					throws InvalidProtocolBufferException {
				ProtoBasis.ProtoCoordinates result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				return result;
			}

			public ProtoBasis.ProtoCoordinates buildPartial() {
				ProtoBasis.ProtoCoordinates result = new ProtoBasis.ProtoCoordinates(
						this);
				int fromBits = this.bitField0_;
				int toBits = 0;
				if ((fromBits & 0x1) == 1)
					toBits |= 1;
				result.latitude_ = this.latitude_;
				if ((fromBits & 0x2) == 2)
					toBits |= 2;
				result.longitude_ = this.longitude_;
				if ((fromBits & 0x4) == 4)
					toBits |= 4;
				result.time_ = this.time_;
				result.bitField0_ = toBits;
				onBuilt();
				return result;
			}

			public ProtoBasis.ProtoCoordinates.Builder mergeFrom(com.google.protobuf.Message other) {
				if ((other instanceof ProtoBasis.ProtoCoordinates)) {
					return mergeFrom((ProtoBasis.ProtoCoordinates) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public ProtoBasis.ProtoCoordinates.Builder mergeFrom(ProtoBasis.ProtoCoordinates other) {
				if (other == ProtoBasis.ProtoCoordinates.getDefaultInstance())
					return this;
				if (other.hasLatitude())
					setLatitude(other.getLatitude());
				if (other.hasLongitude())
					setLongitude(other.getLongitude());
				if (other.hasTime())
					setTime(other.getTime());
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public ProtoBasis.ProtoCoordinates.Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input,
								unknownFields, extensionRegistry, tag)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					case 13:
						this.bitField0_ = (0x1 | this.bitField0_);
						this.latitude_ = input
								.readFloat();
						break;
					case 21:
						this.bitField0_ = (0x2 | this.bitField0_);
						this.longitude_ = input
								.readFloat();
						break;
					case 24:
						this.bitField0_ = (0x4 | this.bitField0_);
						this.time_ = input.readInt64();
					}
				}
			}

			public boolean hasLatitude() {
				return (0x1 & this.bitField0_) == 1;
			}

			public float getLatitude() {
				return this.latitude_;
			}

			public ProtoBasis.ProtoCoordinates.Builder setLatitude(float value) {
				this.bitField0_ = (0x1 | this.bitField0_);
				this.latitude_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCoordinates.Builder clearLatitude() {
				this.bitField0_ = (-2 & this.bitField0_);
				this.latitude_ = 0.0F;
				onChanged();
				return this;
			}

			public boolean hasLongitude() {
				return (0x2 & this.bitField0_) == 2;
			}

			public float getLongitude() {
				return this.longitude_;
			}

			public ProtoBasis.ProtoCoordinates.Builder setLongitude(float value) {
				this.bitField0_ = (0x2 | this.bitField0_);
				this.longitude_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCoordinates.Builder clearLongitude() {
				this.bitField0_ = (-3 & this.bitField0_);
				this.longitude_ = 0.0F;
				onChanged();
				return this;
			}

			public boolean hasTime() {
				return (0x4 & this.bitField0_) == 4;
			}

			public long getTime() {
				return this.time_;
			}

			public ProtoBasis.ProtoCoordinates.Builder setTime(long value) {
				this.bitField0_ = (0x4 | this.bitField0_);
				this.time_ = value;
				onChanged();
				return this;
			}

			public ProtoBasis.ProtoCoordinates.Builder clearTime() {
				this.bitField0_ = (-5 & this.bitField0_);
				this.time_ = 0L;
				onChanged();
				return this;
			}
		}
	}

	public static abstract interface ProtoCoordinatesOrBuilder extends MessageOrBuilder {
		public abstract boolean hasLatitude();

		public abstract float getLatitude();

		public abstract boolean hasLongitude();

		public abstract float getLongitude();

		public abstract boolean hasTime();

		public abstract long getTime();
	}

	public static enum eChatObject implements ProtocolMessageEnum {
		CHT_PLAYER(0, 0), CHT_WORLD(1, 1), CHT_ALLIANCE(2, 2), CHT_SYSTEM(3, 3);

		public static final int CHT_PLAYER_VALUE = 0;
		public static final int CHT_WORLD_VALUE = 1;
		public static final int CHT_ALLIANCE_VALUE = 2;
		public static final int CHT_SYSTEM_VALUE = 3;
		private static Internal.EnumLiteMap<eChatObject> internalValueMap = new Internal.EnumLiteMap<eChatObject>() {
			public ProtoBasis.eChatObject findValueByNumber(int number) {
				return ProtoBasis.eChatObject.valueOf(number);
			}
		};
		private static final eChatObject[] VALUES = { CHT_PLAYER, CHT_WORLD,
				CHT_ALLIANCE, CHT_SYSTEM };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eChatObject valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return CHT_PLAYER;
			case 1:
				return CHT_WORLD;
			case 2:
				return CHT_ALLIANCE;
			case 3:
			}
			return CHT_SYSTEM;
		}

		public static Internal.EnumLiteMap<eChatObject> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(4);
		}

		public static eChatObject valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eChatObject(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public static enum eCommand implements ProtocolMessageEnum {
		NOP(0, 0), LOGIN(1, 1), REGISTER(2, 2), HEARTBEAT(3, 3), JOIN(4, 4), GET_PLAYER_INFO(
				5, 7), GET_CONTACTS(6, 9), CHAT(7, 12), UPDATA_Actor_LBS(8, 13), GET_COMMEND_ACTOR(
				9, 14), GET_NEARBY_ACTOR(10, 15), UPDATA_Actor_HeadImage(11, 16), Updata_ACTOR(
				12, 34), LOGOUT(13, 36), GET_ACTORS(14, 39), GET_ACTORS_Head_Nikename(
				15, 40), MAKE_FRIEND(16, 54), DISSOLVE_FRIENDSHIP(17, 55), BLIND_SEEK(
				18, 56), GET_FANS(19, 57), REPLY_MAKE_FRIEND(20, 58), GET_FRIENDS(
				21, 67), GET_VERSION_INFO(22, 90), PUSH_MESSAGE(23, 804), PUSH_CHAT_CONTENT(
				24, 805), PUSH_REPLY_MAKE_FRIEND_REQ(25, 806), PUSH_FANS_COMING(
				26, 807), PUSH_LOSE_FRIEND(27, 820), SYS_EXIT(28, 1001), SYS_IDLE(
				29, 1002), SYS_POST(30, 1003), SYS_QUERY_ONLINERS(31, 1004), SYS_PRESENT_GIFT(
				32, 1005), SYS_PRESENT_GIFT_AL(33, 1006), SYS_IF_SERVER_DEAD(
				34, 1007), SYS_SEND_MAIL(35, 1008), SYS_GET_RELOADABLES(36,
				1009), SYS_KICK_PLAYER(37, 1010), SYS_SHUT_UP(38, 1011), SYS_GET_SESSION(
				39, 1012);

		public static final int NOP_VALUE = 0;
		public static final int LOGIN_VALUE = 1;
		public static final int REGISTER_VALUE = 2;
		public static final int HEARTBEAT_VALUE = 3;
		public static final int JOIN_VALUE = 4;
		public static final int GET_PLAYER_INFO_VALUE = 7;

		public static final int GET_CONTACTS_VALUE = 9;
		public static final int CHAT_VALUE = 12;
		public static final int UPDATA_Actor_LBS_VALUE = 13;
		public static final int GET_COMMEND_ACTOR_VALUE = 14;
		public static final int GET_NEARBY_ACTOR_VALUE = 15;

		public static final int UPDATA_Actor_HeadImage_VALUE = 16;
		public static final int Updata_ACTOR_VALUE = 34;

		public static final int LOGOUT_VALUE = 36;

		public static final int GET_ACTORS_VALUE = 39;

		public static final int GET_ACTORS_Head_Nikename_VALUE = 40;
		public static final int MAKE_FRIEND_VALUE = 54;
		public static final int DISSOLVE_FRIENDSHIP_VALUE = 55;
		public static final int BLIND_SEEK_VALUE = 56;
		public static final int GET_FANS_VALUE = 57;
		public static final int REPLY_MAKE_FRIEND_VALUE = 58;
		public static final int GET_FRIENDS_VALUE = 67;
		public static final int GET_VERSION_INFO_VALUE = 90;
		public static final int PUSH_MESSAGE_VALUE = 804;
		public static final int PUSH_CHAT_CONTENT_VALUE = 805;

		public static final int PUSH_REPLY_MAKE_FRIEND_REQ_VALUE = 806;
		public static final int PUSH_FANS_COMING_VALUE = 807;

		public static final int PUSH_LOSE_FRIEND_VALUE = 820;

		public static final int SYS_EXIT_VALUE = 1001;
		public static final int SYS_IDLE_VALUE = 1002;
		public static final int SYS_POST_VALUE = 1003;
		public static final int SYS_QUERY_ONLINERS_VALUE = 1004;
		public static final int SYS_PRESENT_GIFT_VALUE = 1005;
		public static final int SYS_PRESENT_GIFT_AL_VALUE = 1006;
		public static final int SYS_IF_SERVER_DEAD_VALUE = 1007;
		public static final int SYS_SEND_MAIL_VALUE = 1008;
		public static final int SYS_GET_RELOADABLES_VALUE = 1009;
		public static final int SYS_KICK_PLAYER_VALUE = 1010;
		public static final int SYS_SHUT_UP_VALUE = 1011;

		public static final int SYS_GET_SESSION_VALUE = 1012;
		private static Internal.EnumLiteMap<eCommand> internalValueMap = new Internal.EnumLiteMap<eCommand>() {
			public ProtoBasis.eCommand findValueByNumber(int number) {
				return ProtoBasis.eCommand.valueOf(number);
			}
		};

		private static final eCommand[] VALUES = { NOP, LOGIN, REGISTER,
				HEARTBEAT, JOIN, GET_PLAYER_INFO, GET_CONTACTS, CHAT,
				UPDATA_Actor_LBS, GET_COMMEND_ACTOR, GET_NEARBY_ACTOR,
				UPDATA_Actor_HeadImage, Updata_ACTOR, LOGOUT, GET_ACTORS,
				GET_ACTORS_Head_Nikename, MAKE_FRIEND, DISSOLVE_FRIENDSHIP,
				BLIND_SEEK, GET_FANS, REPLY_MAKE_FRIEND, GET_FRIENDS,
				GET_VERSION_INFO, PUSH_MESSAGE, PUSH_CHAT_CONTENT,
				PUSH_REPLY_MAKE_FRIEND_REQ, PUSH_FANS_COMING,
				PUSH_LOSE_FRIEND, SYS_EXIT, SYS_IDLE, SYS_POST,
				SYS_QUERY_ONLINERS, SYS_PRESENT_GIFT, SYS_PRESENT_GIFT_AL,
				SYS_IF_SERVER_DEAD, SYS_SEND_MAIL, SYS_GET_RELOADABLES,
				SYS_KICK_PLAYER, SYS_SHUT_UP, SYS_GET_SESSION };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eCommand valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return NOP;
			case 1:
				return LOGIN;
			case 2:
				return REGISTER;
			case 3:
				return HEARTBEAT;
			case 4:
				return JOIN;
			case 7:
				return GET_PLAYER_INFO;
			case 9:
				return GET_CONTACTS;
			case 12:
				return CHAT;
			case 13:
				return UPDATA_Actor_LBS;
			case 14:
				return GET_COMMEND_ACTOR;
			case 15:
				return GET_NEARBY_ACTOR;
			case 16:
				return UPDATA_Actor_HeadImage;
			case 34:
				return Updata_ACTOR;
			case 36:
				return LOGOUT;
			case 39:
				return GET_ACTORS;
			case 40:
				return GET_ACTORS_Head_Nikename;
			case 54:
				return MAKE_FRIEND;
			case 55:
				return DISSOLVE_FRIENDSHIP;
			case 56:
				return BLIND_SEEK;
			case 57:
				return GET_FANS;
			case 58:
				return REPLY_MAKE_FRIEND;
			case 67:
				return GET_FRIENDS;
			case 90:
				return GET_VERSION_INFO;
			case 804:
				return PUSH_MESSAGE;
			case 805:
				return PUSH_CHAT_CONTENT;
			case 806:
				return PUSH_REPLY_MAKE_FRIEND_REQ;
			case 807:
				return PUSH_FANS_COMING;
			case 820:
				return PUSH_LOSE_FRIEND;
			case 1001:
				return SYS_EXIT;
			case 1002:
				return SYS_IDLE;
			case 1003:
				return SYS_POST;
			case 1004:
				return SYS_QUERY_ONLINERS;
			case 1005:
				return SYS_PRESENT_GIFT;
			case 1006:
				return SYS_PRESENT_GIFT_AL;
			case 1007:
				return SYS_IF_SERVER_DEAD;
			case 1008:
				return SYS_SEND_MAIL;
			case 1009:
				return SYS_GET_RELOADABLES;
			case 1010:
				return SYS_KICK_PLAYER;
			case 1011:
				return SYS_SHUT_UP;
			case 1012:
			}
			return SYS_GET_SESSION;
		}

		public static Internal.EnumLiteMap<eCommand> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(2);
		}

		public static eCommand valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eCommand(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public static enum eErrorCode implements ProtocolMessageEnum {
		OK(0, 0), FAILED(1, 1), NO_ENOUGH_RES(2, 2), CANNOT_BUILT_HERE(3, 3), CANNOT_ATTACK(
				4, 4), SERVER_FULL(5, 5), SESSION_KEY_ERR(6, 6), IN_BLACKLIST(
				7, 7), CANNOT_MOVE_CAPITAL_HERE(8, 8), QUEUEQ_FULL(9, 9), ERR_NAME_OR_PASSWORD(
				10, 10), NAME_DUPLICATED(11, 11), NO_THIS_PLAYER(12, 12), REQUESTED_POSITION_NO_EXIST(
				13, 13), NO_THIS_CITY(14, 14), NO_THIS_BUILDING(15, 15), THE_BUILDINGS_WAS_CREATED(
				16, 16), IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION(17, 17), NO_IMPLEMENTED(
				18, 18), WHO_ARE_YOU(19, 19), NOT_ENOUGH_CORPS(20, 20), TOO_MANY_WORDS(
				21, 34), PLAYER_OFFLINE(22, 76), TOO_MANY_FRIENDS(23, 83), TOO_MANY_NEARBY(
				24, 84), PARAMETER_ERROR(25, 101), ZAN_ALREADY(26, 102);

		public static final int OK_VALUE = 0;
		public static final int FAILED_VALUE = 1;
		public static final int NO_ENOUGH_RES_VALUE = 2;
		public static final int CANNOT_BUILT_HERE_VALUE = 3;
		public static final int CANNOT_ATTACK_VALUE = 4;
		public static final int SERVER_FULL_VALUE = 5;
		public static final int SESSION_KEY_ERR_VALUE = 6;
		public static final int IN_BLACKLIST_VALUE = 7;

		public static final int CANNOT_MOVE_CAPITAL_HERE_VALUE = 8;

		public static final int QUEUEQ_FULL_VALUE = 9;

		public static final int ERR_NAME_OR_PASSWORD_VALUE = 10;

		public static final int NAME_DUPLICATED_VALUE = 11;
		public static final int NO_THIS_PLAYER_VALUE = 12;
		public static final int REQUESTED_POSITION_NO_EXIST_VALUE = 13;
		public static final int NO_THIS_CITY_VALUE = 14;
		public static final int NO_THIS_BUILDING_VALUE = 15;
		public static final int THE_BUILDINGS_WAS_CREATED_VALUE = 16;
		public static final int IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION_VALUE = 17;
		public static final int NO_IMPLEMENTED_VALUE = 18;
		public static final int WHO_ARE_YOU_VALUE = 19;

		public static final int NOT_ENOUGH_CORPS_VALUE = 20;

		public static final int TOO_MANY_WORDS_VALUE = 34;
		public static final int PLAYER_OFFLINE_VALUE = 76;
		public static final int TOO_MANY_FRIENDS_VALUE = 83;
		public static final int TOO_MANY_NEARBY_VALUE = 84;
		public static final int PARAMETER_ERROR_VALUE = 101;

		public static final int ZAN_ALREADY_VALUE = 102;
		private static Internal.EnumLiteMap<eErrorCode> internalValueMap = new Internal.EnumLiteMap<eErrorCode>() {
			public ProtoBasis.eErrorCode findValueByNumber(int number) {
				return ProtoBasis.eErrorCode.valueOf(number);
			}
		};
		private static final eErrorCode[] VALUES = { OK, FAILED, NO_ENOUGH_RES,
				CANNOT_BUILT_HERE, CANNOT_ATTACK, SERVER_FULL,
				SESSION_KEY_ERR, IN_BLACKLIST, CANNOT_MOVE_CAPITAL_HERE,
				QUEUEQ_FULL, ERR_NAME_OR_PASSWORD, NAME_DUPLICATED,
				NO_THIS_PLAYER, REQUESTED_POSITION_NO_EXIST, NO_THIS_CITY,
				NO_THIS_BUILDING, THE_BUILDINGS_WAS_CREATED,
				IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION,
				NO_IMPLEMENTED, WHO_ARE_YOU, NOT_ENOUGH_CORPS,
				TOO_MANY_WORDS, PLAYER_OFFLINE, TOO_MANY_FRIENDS,
				TOO_MANY_NEARBY, PARAMETER_ERROR, ZAN_ALREADY };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eErrorCode valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return OK;
			case 1:
				return FAILED;
			case 2:
				return NO_ENOUGH_RES;
			case 3:
				return CANNOT_BUILT_HERE;
			case 4:
				return CANNOT_ATTACK;
			case 5:
				return SERVER_FULL;
			case 6:
				return SESSION_KEY_ERR;
			case 7:
				return IN_BLACKLIST;
			case 8:
				return CANNOT_MOVE_CAPITAL_HERE;
			case 9:
				return QUEUEQ_FULL;
			case 10:
				return ERR_NAME_OR_PASSWORD;
			case 11:
				return NAME_DUPLICATED;
			case 12:
				return NO_THIS_PLAYER;
			case 13:
				return REQUESTED_POSITION_NO_EXIST;
			case 14:
				return NO_THIS_CITY;
			case 15:
				return NO_THIS_BUILDING;
			case 16:
				return THE_BUILDINGS_WAS_CREATED;
			case 17:
				return IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION;
			case 18:
				return NO_IMPLEMENTED;
			case 19:
				return WHO_ARE_YOU;
			case 20:
				return NOT_ENOUGH_CORPS;
			case 34:
				return TOO_MANY_WORDS;
			case 76:
				return PLAYER_OFFLINE;
			case 83:
				return TOO_MANY_FRIENDS;
			case 84:
				return TOO_MANY_NEARBY;
			case 101:
				return PARAMETER_ERROR;
			case 102:
			}
			return ZAN_ALREADY;
		}

		public static Internal.EnumLiteMap<eErrorCode> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(3);
		}

		public static eErrorCode valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eErrorCode(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public static enum eMakeFriendReply implements ProtocolMessageEnum {
		AGREE(0, 0), REJECT(1, 1);

		public static final int AGREE_VALUE = 0;
		public static final int REJECT_VALUE = 1;
		private static Internal.EnumLiteMap<eMakeFriendReply> internalValueMap = new Internal.EnumLiteMap<eMakeFriendReply>() {
			public ProtoBasis.eMakeFriendReply findValueByNumber(
					int number) {
				return ProtoBasis.eMakeFriendReply.valueOf(number);
			}
		};
		private static final eMakeFriendReply[] VALUES = { AGREE, REJECT };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eMakeFriendReply valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return AGREE;
			case 1:
			}
			return REJECT;
		}

		public static Internal.EnumLiteMap<eMakeFriendReply> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(7);
		}

		public static eMakeFriendReply valueOf(
				Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eMakeFriendReply(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public static enum eReadFlag implements ProtocolMessageEnum {
		RF_UNREAD(0, 0), RF_READ(1, 1);

		public static final int RF_UNREAD_VALUE = 0;
		public static final int RF_READ_VALUE = 1;
		private static Internal.EnumLiteMap<eReadFlag> internalValueMap = new Internal.EnumLiteMap<eReadFlag>() {
			public ProtoBasis.eReadFlag findValueByNumber(int number) {
				return ProtoBasis.eReadFlag.valueOf(number);
			}
		};
		private static final eReadFlag[] VALUES = { RF_UNREAD, RF_READ };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eReadFlag valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return RF_UNREAD;
			case 1:
			}
			return RF_READ;
		}

		public static Internal.EnumLiteMap<eReadFlag> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(5);
		}

		public static eReadFlag valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eReadFlag(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public static enum eRelationship implements ProtocolMessageEnum {
		FRIEND(0, 0), APPLY_FRIEND(1, 1), EXAMINE_FRIEND(2, 2);

		public static final int FRIEND_VALUE = 0;
		public static final int APPLY_FRIEND_VALUE = 1;
		public static final int EXAMINE_FRIEND_VALUE = 2;
		private static Internal.EnumLiteMap<eRelationship> internalValueMap = new Internal.EnumLiteMap<eRelationship>() {
			public ProtoBasis.eRelationship findValueByNumber(int number) {
				return ProtoBasis.eRelationship.valueOf(number);
			}
		};
		private static final eRelationship[] VALUES = { FRIEND, APPLY_FRIEND,
				EXAMINE_FRIEND };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eRelationship valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return FRIEND;
			case 1:
				return APPLY_FRIEND;
			case 2:
			}
			return EXAMINE_FRIEND;
		}

		public static Internal.EnumLiteMap<eRelationship> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(6);
		}

		public static eRelationship valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eRelationship(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public static enum eReqType implements ProtocolMessageEnum {
		IdForSearch(0, 0), NameForSearch(1, 1), IdForFind(2, 3);

		public static final int IdForSearch_VALUE = 0;
		public static final int NameForSearch_VALUE = 1;
		public static final int IdForFind_VALUE = 3;
		private static Internal.EnumLiteMap<eReqType> internalValueMap = new Internal.EnumLiteMap<eReqType>() {
			public ProtoBasis.eReqType findValueByNumber(int number) {
				return ProtoBasis.eReqType.valueOf(number);
			}
		};
		private static final eReqType[] VALUES = { IdForSearch, NameForSearch,
				IdForFind };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eReqType valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return IdForSearch;
			case 1:
				return NameForSearch;
			case 3:
			}
			return IdForFind;
		}

		public static Internal.EnumLiteMap<eReqType> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(0);
		}

		public static eReqType valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eReqType(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public static enum eSex implements ProtocolMessageEnum {
		Male(0, 0), Female(1, 1), Unkown(2, 2);

		public static final int Male_VALUE = 0;
		public static final int Female_VALUE = 1;

		public static final int Unkown_VALUE = 2;
		private static Internal.EnumLiteMap<eSex> internalValueMap = new Internal.EnumLiteMap<eSex>() {
			public ProtoBasis.eSex findValueByNumber(int number) {
				return ProtoBasis.eSex.valueOf(number);
			}
		};
		private static final eSex[] VALUES = { Male, Female, Unkown };
		private final int index;
		private final int value;

		public final int getNumber() {
			return this.value;
		}

		public static eSex valueOf(int value) {
			switch (value) {
			default:
				return null;
			case 0:
				return Male;
			case 1:
				return Female;
			case 2:
			}
			return Unkown;
		}

		public static Internal.EnumLiteMap<eSex> internalGetValueMap() {
			return internalValueMap;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return (Descriptors.EnumValueDescriptor) getDescriptor().getValues()
					.get(this.index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			return (Descriptors.EnumDescriptor) ProtoBasis.getDescriptor()
					.getEnumTypes().get(1);
		}

		public static eSex valueOf(Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private eSex(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}
}

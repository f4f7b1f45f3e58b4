/*
 * Builds a Netty 3 pipeline for each connection: decoder, encoder, then ClientHandler. Inbound
 * bytes go through the decoder to the handler, and outbound Cocoon objects go through the encoder.
 * The length field counts only the bytes after it, and both codecs depend on the same HEAD_LENGTH.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

/**
 * 聊天长连接的管道：Cocoon 与字节之间的编解码，再交给 ClientHandler。
 * 一帧为 int 长度（其后的字节数）| int cmdType | long cmdId | dat，整数按大端序。
 * 编解码类也给聊天服务端用（stubs/server）。
 */
public class ClientPipelineFactory implements ChannelPipelineFactory {

	/** 长度之后固定的部分：cmdType 与 cmdId */
	private static final int HEAD_LENGTH = 4 + 8;

	@Override
	public ChannelPipeline getPipeline() throws Exception {
		// Creates fresh instances for every pipeline, because FrameDecoder keeps buffered bytes
		// for each channel.
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("decoder", new CocoonDecoder());
		pipeline.addLast("encoder", new CocoonEncoder());
		pipeline.addLast("handler", new ClientHandler());
		return pipeline;
	}

	/** Cocoon → 字节；write() 时即复制 dat，之后调用方可以丢掉它 */
	public static class CocoonEncoder extends OneToOneEncoder {
		@Override
		protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
			if (!(msg instanceof Cocoon)) {
				// Other message types pass through unchanged, so raw buffers can still be written.
				return msg;
			}
			Cocoon cocoon = (Cocoon) msg;
			byte[] dat = cocoon.dat == null ? new byte[0] : cocoon.dat;
			// Allocates the exact size: 4 bytes for the length field, 12 for type and id, plus the
			// payload. For example, a 10-byte dat gives 26 bytes with a length field of 22.
			ChannelBuffer buffer = ChannelBuffers.buffer(4 + HEAD_LENGTH + dat.length);
			buffer.writeInt(HEAD_LENGTH + dat.length);
			buffer.writeInt(cocoon.cmdType);
			buffer.writeLong(cocoon.cmdId);
			buffer.writeBytes(dat);
			return buffer;
		}
	}

	/** 字节 → Cocoon；不满一帧时等后面的字节 */
	public static class CocoonDecoder extends FrameDecoder {
		@Override
		protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
			if (buffer.readableBytes() < 4) {
				return null;
			}
			// getInt peeks without moving readerIndex, so an incomplete frame is read again from
			// its start on the next call.
			int length = buffer.getInt(buffer.readerIndex());
			if (length < HEAD_LENGTH) {
				// A length below 12 cannot hold the header. Everything readable is discarded
				// before throwing, so the same bad bytes are not decoded again.
				buffer.skipBytes(buffer.readableBytes());
				throw new CorruptedFrameException("bad frame length: " + length);
			}
			// Waits for the whole frame. For example, a length of 22 needs 26 readable bytes.
			if (buffer.readableBytes() - 4 < length) {
				return null;
			}
			buffer.skipBytes(4);
			int cmdType = buffer.readInt();
			long cmdId = buffer.readLong();
			// The payload size is the length minus 12, so an empty payload decodes to an empty
			// array, matching how the encoder turns null into an empty array.
			byte[] dat = new byte[length - HEAD_LENGTH];
			buffer.readBytes(dat);
			return new Cocoon(cmdType, cmdId, dat);
		}
	}
}

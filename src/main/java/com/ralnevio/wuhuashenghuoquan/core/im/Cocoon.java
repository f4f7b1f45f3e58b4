/*
 * A mutable holder for one frame's command number, sequence id and payload. The fields are public
 * and keep whatever value is set.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

/**
 * 长连接上的一帧：命令号（ProtoBasis.eCommand 的数值）、命令序号和 protobuf 数据。
 * 线上的样子见 ClientPipelineFactory。
 */
public class Cocoon {
	public int cmdType;
	public long cmdId;
	public byte[] dat;

	public Cocoon(int cmdType, long cmdId, byte[] dat) {
		this.cmdType = cmdType;
		this.cmdId = cmdId;
		this.dat = dat;
	}
}

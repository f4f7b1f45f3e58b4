package com.ralnevio.wuhuashenghuoquan.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnevio.wuhuashenghuoquan.core.im.ClientPipelineFactory;
import com.ralnevio.wuhuashenghuoquan.core.im.Cocoon;
import com.ralnevio.wuhuashenghuoquan.core.im.ProtoBasis;
import com.ralnevio.wuhuashenghuoquan.core.im.ProtoPlayer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * The other user of a chat: a plain Netty 3 client speaking the app's protocol (its frame codec from
 * ClientPipelineFactory, its ProtoBasis and ProtoPlayer messages), joined to the stand-in chat server.
 */
final class ChatPeer {

	private final long id;
	private final String name;
	private final BlockingQueue<Cocoon> received = new LinkedBlockingQueue<>();
	private final ClientBootstrap bootstrap;
	private final Channel channel;

	ChatPeer(long id, String name) throws Exception {
		this.id = id;
		this.name = name;
		bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(() -> Channels.pipeline(new ClientPipelineFactory.CocoonDecoder(),
				new ClientPipelineFactory.CocoonEncoder(), new SimpleChannelUpstreamHandler() {
					@Override
					public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
						received.add((Cocoon) e.getMessage());
					}
				}));
		channel = bootstrap.connect(new InetSocketAddress("chat-server.example", 8080)).awaitUninterruptibly()
				.getChannel();
		send(ProtoBasis.eCommand.JOIN, ProtoPlayer.JoinGame.newBuilder().setCmd(instruction(ProtoBasis.eCommand.JOIN))
				.setUuid("peer-" + id).setPlayerId(id).build().toByteArray());
		next(ProtoBasis.eCommand.JOIN);
	}

	/** Sends a message to the user `to`, as a user of the app does. */
	void chat(long to, String msg) throws Exception {
		chat(id, name, to, msg, "");
	}

	/** Sends a message as `from` (below 0: the platform) with a mapping (a platform message's action). */
	void chat(long from, String fromName, long to, String msg, String mapping) throws Exception {
		send(ProtoBasis.eCommand.CHAT, ProtoPlayer.ChatData.newBuilder().setCmd(instruction(ProtoBasis.eCommand.CHAT))
				.setObject(ProtoBasis.eChatObject.CHT_PLAYER).setMsg(msg).setFrom(from).setFromName(fromName).setTo(to)
				.setTime(System.currentTimeMillis()).setMsgId(String.valueOf(System.nanoTime())).setUrl("")
				.setMapping(mapping).build().toByteArray());
		next(ProtoBasis.eCommand.CHAT);
	}

	/** The next message the server pushes to this user while joined. */
	ProtoPlayer.ChatData received() throws Exception {
		return ProtoPlayer.ChatData.parseFrom(next(ProtoBasis.eCommand.PUSH_CHAT_CONTENT).dat);
	}

	void close() {
		channel.close().awaitUninterruptibly();
		bootstrap.releaseExternalResources();
	}

	private ProtoBasis.Instruction instruction(ProtoBasis.eCommand cmd) {
		return ProtoBasis.Instruction.newBuilder().setCmd(cmd).setId(id).setIndustryId(78).build();
	}

	private void send(ProtoBasis.eCommand cmd, byte[] dat) {
		channel.write(new Cocoon(cmd.getNumber(), 0, dat));
	}

	/** Waits (10 s at most) for the next frame of this command, running the app's main looper meanwhile. */
	private Cocoon next(ProtoBasis.eCommand cmd) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Cocoon cocoon = received.poll(20, TimeUnit.MILLISECONDS);
			if (cocoon != null && cocoon.cmdType == cmd.getNumber()) {
				return cocoon;
			}
		}
		throw new AssertionError("the chat server sent no " + cmd);
	}
}

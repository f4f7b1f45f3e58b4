// Stand-in for the app's chat server (the host NettyClient names, chat-server.example, port 8080): Netty 3
// with the app's own frame codec (ClientPipelineFactory.CocoonDecoder/CocoonEncoder) and messages
// (ProtoBasis, ProtoPlayer). It relays one-to-one chat between joined users:
//   JOIN (JoinGame): maps player_id (above 0; 0 is a guest) to the connection, answers JOIN/CommonAnswer,
//     then delivers what was kept for that user as one PUSH_MESSAGE (pushChatData);
//   HEARTBEAT (CommonReq): answered;
//   CHAT (ChatData): answered CHAT/CommonAnswer with arg3 = msg_id, then sent on to `to` as
//     PUSH_CHAT_CONTENT if joined, else kept for its next JOIN; its time goes out in seconds, as
//     ClientHandler reads it (the app sends milliseconds);
//   LOGOUT (CommonReq, the user in cmd.id): unmaps the user, answered.
// It sends only command numbers the app knows (ProtoBasis.eCommand). Each step is logged (kind CHAT).
package stubserver;

import com.ralnevio.wuhuashenghuoquan.core.im.ClientPipelineFactory;
import com.ralnevio.wuhuashenghuoquan.core.im.Cocoon;
import com.ralnevio.wuhuashenghuoquan.core.im.ProtoBasis;
import com.ralnevio.wuhuashenghuoquan.core.im.ProtoPlayer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

final class ChatServer extends SimpleChannelUpstreamHandler {

	/** Joined users: user id → connection. */
	private final Map<Long, Channel> users = new HashMap<>();
	/** Messages for users who were away, in arrival order. */
	private final Map<Long, List<ProtoPlayer.ChatData>> kept = new HashMap<>();

	static void start(InetAddress address, int port) {
		ChatServer server = new ChatServer();
		ServerBootstrap bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(() -> Channels.pipeline(new ClientPipelineFactory.CocoonDecoder(),
				new ClientPipelineFactory.CocoonEncoder(), server));
		bootstrap.setOption("child.tcpNoDelay", true);
		bootstrap.bind(new InetSocketAddress(address, port));
	}

	@Override
	public synchronized void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		Cocoon cocoon = (Cocoon) e.getMessage();
		Channel channel = e.getChannel();
		ProtoBasis.eCommand cmd = ProtoBasis.eCommand.valueOf(cocoon.cmdType);
		if (cmd == ProtoBasis.eCommand.JOIN) {
			ProtoPlayer.JoinGame join = ProtoPlayer.JoinGame.parseFrom(cocoon.dat);
			long id = join.getPlayerId();
			Log.line("CHAT", "JOIN user " + id + " device " + join.getUuid());
			if (id > 0) {
				users.values().remove(channel);
				users.put(id, channel);
			}
			answer(channel, cmd, join.getCmd(), null);
			List<ProtoPlayer.ChatData> waiting = id > 0 ? kept.remove(id) : null;
			if (waiting != null) {
				Log.line("CHAT", "PUSH_MESSAGE to " + id + ": " + waiting.size() + " kept");
				send(channel, ProtoBasis.eCommand.PUSH_MESSAGE, ProtoPlayer.pushChatData.newBuilder()
						.setErrCode(ProtoBasis.eErrorCode.OK.getNumber()).addAllChat(waiting).build().toByteArray());
			}
		} else if (cmd == ProtoBasis.eCommand.HEARTBEAT) {
			ProtoBasis.CommonReq req = ProtoBasis.CommonReq.parseFrom(cocoon.dat);
			Log.line("CHAT", "HEARTBEAT user " + req.getId());
			answer(channel, cmd, req.getCmd(), null);
		} else if (cmd == ProtoBasis.eCommand.CHAT) {
			ProtoPlayer.ChatData chat = ProtoPlayer.ChatData.parseFrom(cocoon.dat);
			answer(channel, cmd, chat.getCmd(), chat.getMsgId());
			ProtoPlayer.ChatData out = chat.toBuilder().setTime(chat.getTime() / 1000).build();
			Channel to = users.get(chat.getTo());
			if (to != null && to.isConnected()) {
				Log.line("CHAT", "CHAT " + chat.getFrom() + " → " + chat.getTo() + " sent: " + chat.getMsg());
				send(to, ProtoBasis.eCommand.PUSH_CHAT_CONTENT, out.toByteArray());
			} else {
				Log.line("CHAT", "CHAT " + chat.getFrom() + " → " + chat.getTo() + " kept: " + chat.getMsg());
				kept.computeIfAbsent(chat.getTo(), k -> new ArrayList<>()).add(out);
			}
		} else if (cmd == ProtoBasis.eCommand.LOGOUT) {
			ProtoBasis.CommonReq req = ProtoBasis.CommonReq.parseFrom(cocoon.dat);
			long id = req.getCmd().getId();
			Log.line("CHAT", "LOGOUT user " + id);
			users.remove(id, channel);
			answer(channel, cmd, req.getCmd(), null);
		} else {
			Log.line("CHAT", "ignored command " + cocoon.cmdType);
		}
	}

	@Override
	public synchronized void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
		users.values().remove(e.getChannel());
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		Log.line("CHAT", "closed after " + e.getCause());
		e.getChannel().close();
	}

	/** CommonAnswer{cmd, err_code OK, arg3} under the request's own command. */
	private static void answer(Channel channel, ProtoBasis.eCommand cmd, ProtoBasis.Instruction instruction,
			String arg3) {
		ProtoBasis.CommonAnswer.Builder answer = ProtoBasis.CommonAnswer.newBuilder().setCmd(instruction)
				.setErrCode(ProtoBasis.eErrorCode.OK.getNumber());
		if (arg3 != null) {
			answer.setArg3(arg3);
		}
		send(channel, cmd, answer.build().toByteArray());
	}

	private static void send(Channel channel, ProtoBasis.eCommand cmd, byte[] dat) {
		channel.write(new Cocoon(cmd.getNumber(), 0, dat));
	}
}

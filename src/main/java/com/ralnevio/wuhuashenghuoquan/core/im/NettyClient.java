/*
 * Keeps one Netty TCP connection to the chat server and writes protobuf-encoded commands to it.
 * connServer starts run on a new thread, and connServerByException does the same after a 5 s
 * delay. run closes any old channel, rebuilds the bootstrap and connects asynchronously. Its
 * listener sends a JOIN and schedules the heartbeat runnable on the main-thread Handler every 60
 * s. Each send method builds an Instruction plus a request message and passes the bytes to
 * sendMessage. sendMessage wraps them in a Cocoon and writes them, or starts a reconnect when
 * there is no open channel.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.AppConfig;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.google.protobuf.Message;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class NettyClient implements Runnable {
	private static NettyClient INSTANCE;
	private ClientBootstrap bootstrap;
	/**
	 * Result of the last connect attempt, null until run first connects; every connection check
	 * and write goes through its channel.
	 */
	private ChannelFuture future; 
	private Handler handler = null;
	private PreferenceUtils mUserPreferenceHelper = null;
	private Context mContext = null;
	private static final long HEART_BEAT_TIME = 60 * 1000;//心跳时间为60s
	private static final String TAG = "NettyClient";
	/**
	 * Heartbeat loop: it reposts itself every HEART_BEAT_TIME whether or not a login is stored, so
	 * once posted it keeps running until removeCallbacks.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			LoginBean login = (LoginBean) mUserPreferenceHelper.getObject("APP_USER_KEY");
			if(login!=null){
				// login.id must be a decimal number; otherwise Long.parseLong throws and the
				// reschedule below is skipped.
				sendHeartBeat(Long.parseLong(login.id), Constant.INDUSTRY_ID, BaseApplication.getApp().getImei());
			}
			handler.postDelayed(this, HEART_BEAT_TIME);
		}
	};

	private NettyClient(Context mcontext) {
		//用于发送心跳包
		Looper looper = Looper.getMainLooper();
		// Main-looper Handler, so heartbeat and delayed reconnect callbacks run on the UI thread.
		handler= new Handler(looper);
		mUserPreferenceHelper = new PreferenceUtils(mcontext, "APP_USER_INFO");
		// Network checks use the application context, not the context that was passed in.
		mContext = BaseApplication.getInstance();
	}

	/**
	 * Only the first caller's context is used; later calls return the existing instance whatever
	 * they pass.
	 */
	public static NettyClient getInstance(Context mcontext) {
		if (INSTANCE == null) {
			INSTANCE = new NettyClient(mcontext);
		}
		return INSTANCE;
	}

	/**
	 * Builds a fresh bootstrap with new thread pools on each connect; shutdown releases the
	 * previous ones first.
	 */
	private void init() {
		ChannelFactory factory = new NioClientSocketChannelFactory(
				Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool());
		// Configure the client.
		bootstrap = new ClientBootstrap(factory);
		bootstrap.setPipelineFactory(new ClientPipelineFactory());
		// tcpNoDelay sends small frames such as heartbeats at once, and keepAlive turns on TCP
		// keepalive probes.
		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("keepAlive", true);
		bootstrap.setOption("remoteAddress", new InetSocketAddress(
				"chat-server.example", AppConfig.IM_PORT));
	}

	/**
	 * 只连接一次
	 */
	public void connServer() {
		// run itself does nothing when a connection is already open or a connect is pending.
		new Thread(this).start();
	}

	public void connServerByException() {
		// With no network this does nothing; a later send or connServer call has to start the
		// reconnect.
		if (NetUtil.isNetworkAvailable(mContext)) {
			handler.postDelayed(new Runnable() {
				public void run() {
					new Thread(NettyClient.this).start();
				}
			}, 5000);
		}

	}

	/**
	 * True only when the channel is both connected and open; isNeedConn returns exactly the
	 * opposite.
	 */
	public boolean isConnected() {
		return future != null && future.getChannel().isConnected()
				&& future.getChannel().isOpen();
	}

	public boolean isNeedConn() {
		return future == null || !future.getChannel().isOpen()
				|| !future.getChannel().isConnected();
	}

	private void sendMessage(int cmd, long cmdId, byte[] byteArray) {
		// Without an open channel the payload is dropped, not queued, and a reconnect is started
		// instead.
		if (future != null && future.getChannel().isOpen()) {
			Channel ch = future.getChannel();
			Cocoon wrapper;
			try {
				wrapper = new Cocoon(cmd, cmdId, byteArray);
				ch.write(wrapper);
				wrapper.dat = null;
			} catch (Exception e) {
				// Write errors only go to stderr; the caller gets no signal of the failure.
				System.err.println(e);
			}
		} else {
			OLog.d("NettyClient", "future是NULL");
			//重新连接
			connServer();
		}
	}

	public ChannelFuture getFuture() {
		return future;
	}

	public void setFuture(ChannelFuture future) {
		this.future = future;
	}

	private void sendMessage(int cmd, long cmdId, Message dat) {
		if (future != null && future.getChannel().isOpen()) {
			Channel ch = future.getChannel();
			Cocoon wrapper;
			try {
				wrapper = new Cocoon(cmd, cmdId, new byte[0]);
				ch.write(wrapper);
				wrapper.dat = null;
			} catch (Exception e) {
				System.err.println(e);
			}
		} else {
			OLog.d("NettyClient", "future是NULL");
			connServer();
		}

	}

	/**
	 * The command number goes into the frame as cmd with cmdId 0. The JoinGame body carries uid
	 * both as the instruction id and as the player id.
	 */
	public void sendJoin(long uid, int industryId, String uuid) {
		OLog.d("NettyClient", "uid="+uid+"--industryId="+industryId+"--uuid="+uuid);
		ProtoBasis.Instruction.Builder infr = ProtoBasis.Instruction.newBuilder();
		infr.setCmd(ProtoBasis.eCommand.JOIN).setId(uid).setIndustryId(industryId);
		ProtoPlayer.JoinGame.Builder req = ProtoPlayer.JoinGame.newBuilder();
		req.setCmd(infr).setUuid(uuid).setPlayerId(uid);

		sendMessage(infr.getCmd().getNumber(), 0, req.build().toByteArray());
	}

	public void sendLogout(long uid, int industryId) {
		ProtoBasis.Instruction.Builder infr = ProtoBasis.Instruction.newBuilder();
		infr.setCmd(ProtoBasis.eCommand.LOGOUT).setId(uid).setIndustryId(industryId);
		ProtoBasis.CommonReq.Builder req = ProtoBasis.CommonReq.newBuilder();
		req.setCmd(infr);

		sendMessage(infr.getCmd().getNumber(), 0, req.build().toByteArray());
	}

	public void sendUserPosition(long uid, int industryId, float latitude,
			float longitude, long time) {

		ProtoBasis.Instruction.Builder infr = ProtoBasis.Instruction.newBuilder();
		infr.setCmd(ProtoBasis.eCommand.UPDATA_Actor_LBS).setId(uid)
				.setIndustryId(industryId);
		ProtoPlayer.Actor.Builder actor = ProtoPlayer.Actor.newBuilder();
		actor.setId(uid);

		ProtoPlayer.UpdataActor.Builder req = ProtoPlayer.UpdataActor.newBuilder();
		req.setCmd(infr).setActor(actor).setLatitude(latitude)
				.setLongitude(longitude).setTime(time);

		sendMessage(infr.getCmd().getNumber(), 0, req.build().toByteArray());
	}

	public void sendHeartBeat(long uid, int industryId, String uuid) {
		Log.d(TAG, "sendHeartBeat");

		ProtoBasis.Instruction.Builder infr = ProtoBasis.Instruction.newBuilder();
		infr.setCmd(ProtoBasis.eCommand.HEARTBEAT).setId(uid).setIndustryId(industryId);

		ProtoBasis.CommonReq.Builder req = ProtoBasis.CommonReq.newBuilder();
		req.setCmd(infr);
		// Unlike the logout request, the heartbeat CommonReq also carries uid in its own id field.
		req.setId(uid);
		sendMessage(infr.getCmd().getNumber(), 0, req.build().toByteArray());
	}

	/**
	 * Only the command number of the caller's Instruction is used; only chatdata's bytes go on the
	 * wire.
	 */
	public void sendChatMsg(ProtoBasis.Instruction infr, ProtoPlayer.ChatData chatdata) {
		OLog.d("test", "发送消息 from="+chatdata.getFrom()+"--to:"+chatdata.getTo());
		sendMessage(infr.getCmd().getNumber(), 0, chatdata.toByteArray());
	}

	/**
	 * Waits for the close to complete, then frees the factory thread pools, so run releases the
	 * old connection before init builds a new one.
	 */
	public void shutdown() {
		if (future != null){
			if (future.getChannel()!=null && future.getChannel().isOpen()) {
				future.getChannel().close().awaitUninterruptibly();
			}
		}
		if (bootstrap != null)
			bootstrap.releaseExternalResources();
	}

	/**
	 * Set while a connect is pending, so another run call does not start a second one; volatile
	 * because the Netty I/O thread clears it.
	 */
	private volatile boolean isconnting;

	/**
	 * synchronized serialises the threads started by connServer, so the isconnting check and set
	 * happen under one lock.
	 */
	public synchronized void run() {
		if (isNeedConn() && !isconnting) {
			shutdown();
			isconnting = true;
			init();
			// 异步将产生一个channelfuture
			future = bootstrap.connect();
			future.addListener(new ChannelFutureListener() {

				@Override
				public void operationComplete(ChannelFuture chanelFutrue)
						throws Exception {
					// Cleared on both success and failure; after a failure nothing here
					// reschedules, so a new connServer call is needed.
					isconnting = false;
					OLog.d(TAG,future.getChannel().isConnected()?"Netty连接成功":"Netty连接失败");
					if (future.getChannel().isConnected()) {
						LoginBean login = (LoginBean) mUserPreferenceHelper.getObject("APP_USER_KEY");
						if (login != null) {
							sendJoin(Long.parseLong(login.id), Constant.INDUSTRY_ID, BaseApplication.getApp().getImei());
							OLog.d(TAG, "已登陆,加入系统");
						} else {
							// A guest joins with uid 0; the heartbeat loop below sends nothing until a login is stored.
							sendJoin(0, Constant.INDUSTRY_ID, BaseApplication.getApp().getImei());
							OLog.d(TAG, "用户未登陆!使用游客身份登陆");
						}
						// Removing first keeps a reconnect from starting a second heartbeat loop
						// alongside the existing one.
						handler.removeCallbacks(runnable);
						//启动心跳包发送线程
						handler.postDelayed(runnable, HEART_BEAT_TIME);
					}
				}
			});
		}
	}
	
}

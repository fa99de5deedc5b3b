/*
 * Keeps one broker connection for the logged-in user, started by start() and ended by stop(). Both
 * methods only queue work on a single-thread executor, so connect and close never overlap and run
 * in call order, and the connection field is used only from that thread. Each delivery is decoded
 * as JSON and posted to EventBus, where subscribers on MsgEntityEvent receive it.
 */
package com.cyvara.cloud.patient.push;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.eventbus.MsgEntityEvent;
import com.google.gson.Gson;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.weltario.lbaseframework.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.database.dao.UserDao;

/**
 * 实时消息推送：登录用户的RabbitMQ队列 "patient.msg.<userId>"（durable），broker在服务器主机上。
 * Each message is a MsgEntity in JSON and is posted on EventBus as MsgEntityEvent with this
 * manager as its source. Connecting and closing run in call order on one background thread.
 */
public class RabbitmqManager {
    private static final String TAG = "RabbitmqManager";
    private static final String QUEUE_PREFIX = "patient.msg.";
    private static RabbitmqManager instance;

    /**
     * One daemon worker keeps the start and stop tasks in order and will not keep the process
     * alive on its own.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final Gson gson = new Gson();
    private Connection connection;

    public static synchronized RabbitmqManager getInstance() {
        if (instance == null) {
            instance = new RabbitmqManager();
        }
        return instance;
    }

    /**
     * 连接并消费登录用户的队列；没有登录用户或已连接时什么也不做
     */
    public void start() {
        UserEntity user = UserDao.getInstance().getAutoLoginUser();
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            return;
        }
        // Only the host of the app's base URL is used; its scheme, port and path are dropped, and
        // the client's default port applies.
        String host = Uri.parse(BaseApplication.getBaseUrl()).getHost();
        // A user id of 42 gives the queue "patient.msg.42".
        String queue = QUEUE_PREFIX + user.getUserId();
        // Host and queue are worked out on the caller's thread; the network work happens later on
        // the executor.
        executor.execute(() -> connect(host, queue));
    }

    /**
     * 关闭连接
     */
    public void stop() {
        executor.execute(this::close);
    }

    private void connect(String host, String queue) {
        // A connection that exists but has closed is not reused; a new one is opened in its place.
        if (connection != null && connection.isOpen()) {
            return;
        }
        try {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(host);
            connection = factory.newConnection();
            Channel channel = connection.createChannel();
            // Durable, not exclusive and not auto-deleted, so the queue outlives this connection;
            // declaring one that already exists with the same settings is allowed.
            channel.queueDeclare(queue, true, false, false, null);
            // Auto-acknowledge is on, so the broker counts a message as handled once it is
            // delivered.
            channel.basicConsume(queue, true, (tag, delivery) -> {
                String json = new String(delivery.getBody(), StandardCharsets.UTF_8);
                // Runs on the client's delivery thread, not the main thread, so subscribers must
                // pick their own thread mode.
                EventBus.getDefault().post(new MsgEntityEvent(this, gson.fromJson(json, MsgEntity.class)));
            }, tag -> { });
        } catch (Exception e) {
            Log.w(TAG, "消息服务连接失败：" + e);
            // Clears the half-open connection so the next start() tries again from the beginning.
            close();
        }
    }

    private void close() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (Exception e) {
            Log.w(TAG, "消息服务关闭失败：" + e);
        }
        // Cleared even when close threw, so connect() always builds a fresh connection afterwards.
        connection = null;
    }
}

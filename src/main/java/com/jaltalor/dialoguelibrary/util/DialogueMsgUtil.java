package com.jaltalor.dialoguelibrary.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.DialogueBean_Table;
import com.jaltalor.dialoguelibrary.bean.MessageStatus;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The outgoing messages that are on their way (status CREATE or INPROGRESS), keyed by their
 * server id (fingerprint). The chat list hands them over when it shows them; the IM delivery
 * reports then mark them SUCCESS or FAIL, on the very objects the list shows and in the
 * database. The list and the reports run on the main thread.
 */
public enum DialogueMsgUtil {
    Instance;

    /**
     * How long a message may stay on its way (upload and delivery together) before it counts as
     * failed.
     */
    public static final long SEND_TIMEOUT_MS = 3 * 60 * 1000;

    /**
     * Keeps insertion order. All access goes through synchronized methods.
     */
    private final Map<String, Sending> sendingMap = new LinkedHashMap<>();

    private static class Sending {
        final DialogueBean bean;
        final long since;

        Sending(DialogueBean bean, long since) {
            this.bean = bean;
            this.since = since;
        }
    }

    /**
     * Remembers an outgoing message that is not delivered yet. A message without server id, or
     * one already remembered, is ignored.
     */
    public synchronized void sendDialogueData(DialogueBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getMsgServerId())) {
            return;
        }
        Sending known = sendingMap.get(bean.getMsgServerId());
        // The same object passed again keeps its first start time, so showing the list again does
        // not extend its timeout. A different object with the same id replaces it and restarts the
        // clock.
        if (known == null || known.bean != bean) {
            sendingMap.put(bean.getMsgServerId(), new Sending(bean, SystemClock.elapsedRealtime()));
        }
    }

    /**
     * Tidies the sending list: messages whose state was settled elsewhere (SUCCESS or FAIL) are
     * dropped, and messages on their way for longer than {@link #SEND_TIMEOUT_MS} are marked
     * FAIL, so the user can send them again.
     */
    public synchronized void resetSendState() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so changing
        // the device time cannot shorten or stretch the timeout.
        long now = SystemClock.elapsedRealtime();
        List<String> timedOut = new ArrayList<>();
        Iterator<Map.Entry<String, Sending>> iterator = sendingMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Sending> entry = iterator.next();
            MessageStatus status = entry.getValue().bean.getStatus();
            // A status already set on the bean elsewhere only drops the entry; nothing is written
            // to the database here.
            if (status == MessageStatus.SUCCESS || status == MessageStatus.FAIL) {
                iterator.remove();
            } else if (now - entry.getValue().since > SEND_TIMEOUT_MS) {
                timedOut.add(entry.getKey());
            }
        }
        if (!timedOut.isEmpty()) {
            setDialogueFail(timedOut);
        }
    }

    /**
     * The outgoing message with this server id while it is on its way, else null.
     */
    public synchronized DialogueBean getSendingDialogueData(String msgServerId) {
        Sending sending = msgServerId == null ? null : sendingMap.get(msgServerId);
        return sending == null ? null : sending.bean;
    }

    /**
     * The message was delivered: it leaves the sending list and is marked SUCCESS.
     *
     * @return the message, or null when it was not on its way
     */
    public synchronized DialogueBean setDialogueSuccess(String msgServerId) {
        if (TextUtils.isEmpty(msgServerId)) {
            return null;
        }
        Sending sending = sendingMap.remove(msgServerId);
        // The row is updated even when the message was not in the list. The write is asynchronous,
        // so a read right after may still see the old status.
        SQLite.update(DialogueBean.class)
                .set(DialogueBean_Table.status.is(MessageStatus.SUCCESS))
                .where(DialogueBean_Table.msgServerId.eq(msgServerId))
                .async()
                .execute();
        if (sending == null) {
            return null;
        }
        sending.bean.setStatus(MessageStatus.SUCCESS);
        return sending.bean;
    }

    /**
     * The messages failed: they leave the sending list and are marked FAIL.
     *
     * @return those of them that were on their way
     */
    public synchronized List<DialogueBean> setDialogueFail(List<String> msgServerIds) {
        List<DialogueBean> failed = new ArrayList<>();
        if (msgServerIds == null || msgServerIds.isEmpty()) {
            return failed;
        }
        for (String msgServerId : msgServerIds) {
            // Ids that are not on their way are still marked FAIL in the database below; only the
            // ones on their way are returned.
            Sending sending = msgServerId == null ? null : sendingMap.remove(msgServerId);
            if (sending != null) {
                sending.bean.setStatus(MessageStatus.FAIL);
                failed.add(sending.bean);
            }
        }
        // Asynchronous: the rows change later on DBFlow's thread, while the beans above already
        // show FAIL.
        SQLite.update(DialogueBean.class)
                .set(DialogueBean_Table.status.is(MessageStatus.FAIL))
                .where(DialogueBean_Table.msgServerId.in(msgServerIds))
                .async()
                .execute();
        return failed;
    }
}

/*
 * Models one push notification (kind, sender, text, chat subtype, count and creation time) as a
 * database model that also travels as a Parcelable. Incoming payloads, either a Bundle or a string
 * map, go through fromBundle, which returns null unless the type key names a Type constant. Each
 * Type belongs to a Category with an integer priority, and typesByCategory inverts that mapping.
 * Parceling uses the shared Gson instance, so only @Expose fields survive the trip.
 */
package com.dalvodex.android.notification;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.norberen.android.logging.Logger;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A container for Notification parameters
 *
 */
public class Notification extends BaseModel implements Parcelable {

    public static final String TABLE_NAME = "Notifications";

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static final Creator CREATOR = new Creator() {
        @Override
        public Notification createFromParcel(Parcel parcel) {
            // Reads the single JSON string written by writeToParcel; the stored timestamp replaces
            // the creation-time default.
            return GSON.fromJson(parcel.readString(), Notification.class);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    private static final String TAG = Notification.class.getSimpleName();

    /**
     * Column names match the field names; chatType differs from the CHAT_MESSAGE_TYPE payload key.
     */
    public interface Columns {
        String ID = "id";
        String TYPE = "type";
        String SENDER = "sender";
        String SENDER_NAME = "senderName";
        String TIMESTAMP = "timestamp";
        String TEXT = "text";
        String CHAT_TYPE = "chatType";
        String AMOUNT = "amount";
    }

    /**
     * Each kind maps to exactly one Category, and several kinds may share one, e.g. LIKE and
     * FAVORITE both fall under COMPLIMENT.
     */
    public enum Type {
        CHAT_MESSAGE(Category.CHAT),
        CHAT_REQUEST(Category.CHAT),
        LIKE(Category.COMPLIMENT),
        FAVORITE(Category.COMPLIMENT),
        QOD(Category.QOD),
        PHOTO_RELEASED(Category.PHOTO),
        PHOTO_UPLOADED(Category.PHOTO),
        PHOTO_REQUESTED(Category.PHOTO),
        MATCH(Category.MATCH),
        VISIT(Category.VISIT),
        EMAIL_CONFIRMATION(Category.SYSTEM),
        SYSTEM(Category.SYSTEM),
        UPDATE(Category.UPDATE),
        PROMOTE(Category.PROMOTE);

        private Category category;

        /**
         * Needs the exact constant name, case included; a null, unknown or differently cased name
         * is logged and yields null, which callers use to reject a payload.
         */
        public static Type parse(String type) {
            try {
                return valueOf(type);
            } catch (Exception ex) {
                Logger.e(TAG, "", ex);
                return null;
            }
        }

        private Type(Category category) {
            this.category = category;
        }

        public Category getCategory() {
            return category;
        }
    }

    /**
     * Priority is 1 for CHAT, COMPLIMENT and PHOTO, 0 for MATCH, SYSTEM, UPDATE and PROMOTE, -1
     * for QOD and -2 for VISIT.
     */
    public enum Category {
        CHAT(1),
        COMPLIMENT(1),
        PHOTO(1),
        MATCH,
        QOD(-1),
        VISIT(-2),
        SYSTEM,
        UPDATE,
        PROMOTE;

        private final int priority;

        private Category() {
            this(0); // normal
        }

        private Category(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    /**
     * Keys read from incoming payloads by fromBundle and isNotificationBundle.
     */
    private static final String TYPE = "type";

    private static final String SENDER = "sender";

    private static final String TEXT = "text";

    private static final String CHAT_MESSAGE_TYPE = "CHAT_MESSAGE_TYPE";

    private static final String AMOUNT = "amount";

    @Expose
    private Long id;

    @Expose
    private Type type;

    @Expose
    private String sender;

    @Expose
    private String senderName;

    /**
     * Defaults to creation time in epoch milliseconds; neither fromBundle overload sets it, so
     * parsed payloads carry the time they were parsed.
     */
    @Expose
    private long timestamp = new Date().getTime();

    @Expose
    private String text;

    /**
     * Stays 0 for objects built by the constructors or the Bundle parser; only the map parser sets
     * it.
     */
    @Expose
    private int amount;

    public enum ChatMessageType {
        PLAIN,
        USER_INDIVIDUAL,
        CUSTOMER_SERVICE,
        FAVORITE_ADDED,
        USER_PREDEFINED,
        PICTURE_APPROVED,
        PICTURE_REJECTED,
        REQUEST_FOR_PIC,
        REQUEST_ANSWER_YES,
        REQUEST_ANSWER_NO,
        REQUEST_ANSWER_MAYBE,
        UPLOAD_REQUEST,
        SELF_RELEASE,
        SELF_RELEASE_MATCH_NO_PIC,
        WELLCOME_MESSAGE_ON_BEHALF,
        MESSAGE_ON_BEHALF_REG,
        MESSAGE_ON_BEHALF_QOD;

        /**
         * Unlike Type.parse, a null name returns null without logging; an unknown name is logged
         * and also gives null, so chatType may be null on a valid notification.
         */
        public static ChatMessageType parse(String name) {
            if (name != null) {
                try {
                    return valueOf(name);
                } catch (Exception ex) {
                    Logger.e(TAG, "", ex);
                }
            }
            return null;
        }
    }

    @Expose
    private ChatMessageType chatType;

    public Notification() {
    }

    public Notification(Type type) {
        this.type = type;
    }

    /**
     * Sender, text and chat subtype are copied even when absent, leaving those fields null; amount
     * is not read and stays 0.
     */
    public static Notification fromBundle(Bundle bundle) {
        if (bundle != null) {
            String typeStr = bundle.getString(TYPE, null);
            String senderStr = bundle.getString(SENDER, null);
            String textStr = bundle.getString(TEXT, null);
            String chatMsgType = bundle.getString(CHAT_MESSAGE_TYPE, null);
            Type type = Type.parse(typeStr);
            if (type != null) {
                try {
                    Notification notification = new Notification(type);
                    notification.setChatType(ChatMessageType.parse(chatMsgType));
                    notification.setSender(senderStr);
                    notification.setText(textStr);
                    return notification;
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
            }
        }
        return null;
    }

    /**
     * Same as the Bundle variant, but amount defaults to 1 when its key is absent; e.g.
     * {type=LIKE, amount=3} gives a LIKE with amount 3 and null sender.
     */
    public static Notification fromBundle(Map<String, String> data) {
        if (data != null) {
            String typeStr = data.get(TYPE);
            String senderStr = data.get(SENDER);
            String textStr = data.get(TEXT);
            String chatMsgType = data.get(CHAT_MESSAGE_TYPE);
            int amount = 1;
            String amountStr = data.get(AMOUNT);
            if (amountStr != null)
                amount = Integer.parseInt(amountStr);
            Type type = Type.parse(typeStr);
            if (type != null) {
                try {
                    Notification notification = new Notification(type);
                    notification.setChatType(ChatMessageType.parse(chatMsgType));
                    notification.setSender(senderStr);
                    notification.setText(textStr);
                    notification.setAmount(amount);
                    return notification;
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
            }
        }
        return null;
    }

    /**
     * Only the type key is tested; an invalid type is still logged through Type.parse.
     */
    public static boolean isNotificationBundle(Bundle bundle) {
        return bundle != null && Type.parse(bundle.getString(TYPE, null)) != null;
    }

    public static boolean isNotificationBundle(Map<String, String> data) {
        return data != null && Type.parse(data.get(TYPE)) != null;
    }

    /**
     * Delegates to the type, so type must be set; the no-arg constructor leaves it null.
     */
    public Category getCategory() {
        return type.getCategory();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ChatMessageType getChatType() {
        return chatType;
    }

    public void setChatType(ChatMessageType chatType) {
        this.chatType = chatType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(GSON.toJson(this));
    }

    /**
     * Scans all Type constants in declaration order; e.g. PHOTO yields [PHOTO_RELEASED,
     * PHOTO_UPLOADED, PHOTO_REQUESTED], and a null category yields an empty list.
     */
    public static List<Type> typesByCategory(Category category) {
        List<Type> result = new ArrayList<Type>();
        for (Type t : Type.values()) {
            if (t.getCategory() == category) {
                result.add(t);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "Notification(id=" + getId() + ", type=" + getType() + ", sender=" + getSender() + ", senderName="
                + getSenderName() + ", timestamp=" + getTimestamp() + ", text=" + getText() + ", chatType="
                + getChatType() + ", amount=" + getAmount() + ")";
    }
}

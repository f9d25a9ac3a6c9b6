/*
 * Accepts add, refresh and remove requests as intents, keeps accepted notifications in the
 * database, and rebuilds one system notification per category from the stored rows of that
 * category. The static helpers build the intents and start the service, and onHandleIntent
 * dispatches on the action to handleActionAdd, updateNotifications or handleActionRemove. Each
 * posted notification uses the category ordinal as its id, so posting again for a category
 * replaces the earlier one. Each posted notification also carries a delete intent that sends
 * ACTION_REMOVE for its category, so dismissing it clears that category's stored rows.
 * notificationManager is set in onCreate and must exist before any update runs.
 */
package com.dalvodex.android.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalvodex.android.App;
import com.dalvodex.android.Intents;
import com.dalvodex.android.R;
import com.dalvodex.android.bigquery.BigdataEventType;
import com.dalvodex.android.db.InterdateDatabase;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.model.profile.PartnerAccount;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.InjectIntentService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.utils.Notifications;
import com.norberen.android.logging.Logger;
import com.norberen.android.util.IntentUtils;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

/**
 * Intent service that stores incoming notifications and shows them bundled per category.
 */
public class NotificationService extends InjectIntentService {

    /**
     * Caps the inbox lines, not the stored rows. For example, 10 stored rows show only the rows at
     * indices 9 down to 4.
     */
    private static final int MAX_NOTIFICATIONS_IN_CATEGORY = 6;

    private static final String TAG = NotificationService.class
            .getSimpleName();

    /**
     * Chat types treated as service messages. Their sender is shown as the customer-service
     * string, and their text never goes into a bold sender/text inbox line. isNotifiable also
     * accepts these types for chat notifications.
     */
    public final static EnumSet SERVICE_CHAT_MESSAGE_TYPES =
            EnumSet.of(
                    Notification.ChatMessageType.CUSTOMER_SERVICE,
                    Notification.ChatMessageType.PICTURE_APPROVED,
                    Notification.ChatMessageType.PICTURE_REJECTED,
                    Notification.ChatMessageType.WELLCOME_MESSAGE_ON_BEHALF
            );

    @Inject
    UserService userService;
    @Inject
    BigQueryService bigQueryService;

    /**
     * Assigned in onCreate. It is the only handle updateNotifications uses to cancel or post.
     */
    private NotificationManager notificationManager;

    @Override
    protected void injectComponent(ApplicationComponent applicationComponent) {
        applicationComponent.inject(this);
    }

    public static final String ACTION_ADD = "com.dalvodex.android.notification.action.ADD";
    public static final String ACTION_REFRESH = "com.dalvodex.android.notification.action.REFRESH";
    public static final String ACTION_REMOVE = "com.dalvodex.android.notification.action.REMOVE";

    // Parameters
    public static final String EXTRA_CATEGORY = "com.dalvodex.android.notification.extra.CATEGORY";
    public static final String EXTRA_NOTIFICATION = "com.dalvodex.android.notification.extra.NOTIFICATION";
    public static final String EXTRA_SENDER = "com.dalvodex.android.notification.extra.SENDER";
    public static final String EXTRA_SILENT = "com.dalvodex.android.notification.extra.SILENT";
    public static final String EXTRA_TEXT = "com.dalvodex.android.notification.extra.TEXT";

    /**
     * Only queues the work. Filtering, storing and display happen later in onHandleIntent.
     */
    public static void addNotification(Context ctx, Notification notification) {
        Intent intent = new Intent(ctx, NotificationService.class);
        intent.setAction(ACTION_ADD);
        intent.putExtra(EXTRA_NOTIFICATION, notification);
        startService(ctx, intent);
    }

    /**
     * Chat messages and requests pass only for the UPLOAD_REQUEST, PLAIN or service chat types.
     * Each type listed in the second group always passes, and any other type is rejected. Even an
     * allowed type is rejected while the user is not logged in.
     */
    public static boolean isNotifiable(Notification notification) {
        boolean typeAllowed = false;
        switch (notification.getType()) {
            case CHAT_MESSAGE:
            case CHAT_REQUEST: {
                typeAllowed = (notification.getChatType() == Notification.ChatMessageType.UPLOAD_REQUEST
                        || notification.getChatType() == Notification.ChatMessageType.PLAIN
                        || isServiceChatMessage(notification.getChatType()));
                break;
            }
            case FAVORITE:
            case LIKE:
            case QOD:
            case PHOTO_UPLOADED:
            case PHOTO_RELEASED:
            case PHOTO_REQUESTED:
            case MATCH:
            case VISIT:
            case EMAIL_CONFIRMATION: {
                typeAllowed = true;
                break;
            }
            default: {
                typeAllowed = false;
                break;
            }
        }
        return typeAllowed && App.get().isLoggedIn();
    }


    /**
     * A null sender means every stored row of the category is removed.
     */
    public static Intent getRemoveNotificationsByCategoryIntent(Context ctx, Notification.Category category) {
        return getRemoveNotificationsByCategoryIntent(ctx, category, null);
    }

    /**
     * Used both to start the service directly and as the delete intent of posted notifications.
     * The category travels as a Serializable extra and is read back with getSerializableExtra.
     */
    public static Intent getRemoveNotificationsByCategoryIntent(Context ctx, Notification.Category category, String sender) {
        Intent intent = new Intent(ctx, NotificationService.class);
        intent.setAction(ACTION_REMOVE);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_SENDER, sender);
        return intent;
    }


    public static void removeNotifications(Context ctx, Notification.Category category) {
        removeNotifications(ctx, category, null);
    }

    public static void removeNotifications(Context ctx, Notification.Category category, String sender) {
        startService(ctx, getRemoveNotificationsByCategoryIntent(ctx, category, sender));
    }


    /**
     * No category extra is set, so handleActionRemove receives null, empties the whole
     * notification table and rebuilds every category.
     */
    public static void removeNotifications(Context ctx) {
        Intent i = new Intent(ctx, NotificationService.class);
        i.setAction(ACTION_REMOVE);
        startService(ctx, i);
    }


    /**
     * The channel is created before the service starts, so the rebuilt notifications have a
     * channel to post to. The intent has no EXTRA_SILENT, so onHandleIntent defaults it to true
     * and the rebuild makes no sound, light or vibration. Failures are only logged.
     */
    public void refreshNotifications(Context ctx) {
        // traccia notifica errore
        try {
            Intent i = new Intent(ctx, NotificationService.class);
            i.setAction(ACTION_REFRESH);
            getNotificationChannel(ctx);
            startService(ctx, i);
        } catch (IllegalStateException e) {
            Logger.e(TAG, String.format("refreshNotification error:%s, trace:%s", e.getMessage(), Arrays.toString(e.getStackTrace())));

        } catch (Exception e) {
            Logger.e(TAG, String.format("refreshNotification error:%s", e.getMessage()));
        }
    }

    /**
     * Starts this service with the given intent; on API 26 to 30 a rejected background
     * start is retried as a foreground start.
     */
    private static void startService(Context ctx, Intent intent) {
        try {
            ctx.startService(intent);
        } catch (IllegalStateException e) {
            // On API 26 to 30 a second attempt is made through startForegroundService. On other
            // versions the request is dropped, and in every case the original exception is logged.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                ctx.startForegroundService(intent);
                ctx.startService(intent);
            }
            Logger.e(TAG, String.format("Error start notification service error:%s", e.getMessage()));
        }
    }

    public NotificationService() {
        super(NotificationService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    /**
     * Runs over every category in enum order, so categories with no stored rows get their
     * notification cancelled.
     */
    private void updateNotifications(boolean flushNotifications) {
        Logger.d(TAG, "updateNotifications");
        for (Notification.Category category : Notification.Category.values()) {
            updateNotifications(category, flushNotifications);
        }
    }

    /**
     * A single category is rebuilt from scratch on each call. With no matching rows its
     * notification is cancelled. Otherwise the last row returned by the query drives the title,
     * text and tap target, and the number badge is the total row count. An amount below 2 gives
     * the per-sender text, while a larger amount gives the bundled text with that count.
     */
    private void updateNotifications(Notification.Category category, boolean flushNotifications) {
        Logger.d(TAG, "updateNotifications: " + category);

        NotificationCompat.InboxStyle inboxStyle = null;
        final List<Notification> notifications = fetchNotifications(category, null);
        final int size = notifications.size();
        if (size == 0) {
            notificationManager.cancel(category.ordinal());
        } else {
            final NotificationCompat.Builder builder = getNotificationBuilder(category, flushNotifications);

            // The inbox style is used only when there is more than one row, so a single
            // notification stays a plain one.
            if (size > 1) {
                inboxStyle = new NotificationCompat.InboxStyle();
            }
            Notification latestNotification = notifications.get(size - 1);
            builder.setContentTitle(
                    latestNotification.getAmount() < 2 ? getMessageText(latestNotification.getType(),
                            getSenderName(latestNotification)) : getBundledMessageText(latestNotification.getType(), latestNotification.getAmount())
            );
            if (latestNotification.getText() != null) {
                builder.setContentText(latestNotification.getText());
            }
            // When more than one row exists, the tap target opens the conversation list instead of
            // one sender's page.
            builder.setContentIntent(getNotificationActivityIntent(latestNotification, latestNotification.getSender(), size > 1));
            builder.setNumber(size);


            // The lower bound is size minus min(6, size). For size 3 it is 0, so rows 2, 1 and 0
            // are shown. For size 10 it is 4, so rows 9 to 4 are shown, newest first.
            for (int i = size - 1; i >= 0 && i >= size - Math.min(MAX_NOTIFICATIONS_IN_CATEGORY, size); i--) {
                Notification notification = notifications.get(i);
                if (inboxStyle != null) {
                    // The summary uses the total row count, not the number of lines shown.
                    inboxStyle.setBigContentTitle(getSumMessageText(notification.getCategory(), size));

                    final String senderName = getSenderName(notification);
                    // A chat line shows the sender in bold followed by the text. The text is
                    // HTML-escaped so user content is not read as markup, while the sender name is
                    // inserted as it stands. Chat text emptied in handleActionAdd for non-premium
                    // users falls to the generic type line.
                    if (notification.getCategory() == Notification.Category.CHAT
                            && !TextUtils.isEmpty(notification.getText()) && !isServiceChatMessage(notification.getChatType())
                    ) {
                        inboxStyle.addLine(Html.fromHtml(
                                        String.format("<b>%s</b> %s",
                                                senderName, Html.escapeHtml(notification.getText())
                                        )
                                )
                        );
                    } else {
                        inboxStyle.addLine(Html.fromHtml(getMessageText(notification.getType(), senderName)));
                    }
                    inboxStyle.setSummaryText(getString(R.string.notification_sum_total));
                    builder.setStyle(inboxStyle);
                }
            }


            // send notification event to BigQuery
            trackBigQueryEvent(BigdataEventType.NOTIFICATION_RECEIVED, category.name());
            // Tracking runs first and swallows its own errors, so a failed event does not stop
            // this post.
            notificationManager.notify(category.ordinal(), builder.build());
        }
    }

    /**
     * When flushNotifications is true, no default sound, light or vibration is set, so rebuilds
     * after removals or refreshes stay quiet. New additions pass false and alert.
     */
    private NotificationCompat.Builder getNotificationBuilder(Notification.Category category, boolean flushNotifications) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, getNotificationChannel(this));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setPriority(category.getPriority());
        builder.setAutoCancel(true);
        builder.setColor(getResources().getColor(R.color.highlight_color));
        if (!flushNotifications) {
            builder.setDefaults(
                    NotificationCompat.DEFAULT_LIGHTS |
                            NotificationCompat.DEFAULT_SOUND |
                            NotificationCompat.DEFAULT_VIBRATE
            );
        }
        // mark all notification read after cancel it
        builder.setDeleteIntent(PendingIntent.getService(this, category.ordinal(), getRemoveNotificationsByCategoryIntent(this, category), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return builder;
    }

    /**
     * Builds the channel settings on each call: the id is the app name plus "_identifier",
     * importance is low and lock-screen visibility is private. The returned value is used as the
     * channel id of each builder.
     */
    private String getNotificationChannel(Context ctx) {
        return Notifications.createNotificationChannel(ctx, new NotificationSettings.Builder(ctx.getString(R.string.app_name) + "_identifier")
                .withChannelName(ctx.getString(R.string.app_name))
                .withChannelDescription(ctx.getString(R.string.app_name) + " notifications")
                .withChannelImportance(NotificationManager.IMPORTANCE_LOW)
                .withChannelLockScreenVisibility(NotificationCompat.VISIBILITY_PRIVATE)

                .build());
    }

    /**
     * The category ordinal is the request code, so each category's notification keeps its own
     * target intent, which FLAG_UPDATE_CURRENT replaces on the next post of that category.
     */
    private PendingIntent getNotificationActivityIntent(final Notification notification, final String sender, final boolean show_conversations) {
        return PendingIntent.getActivity(
                this,
                notification.getCategory().ordinal(),
                getIntent(notification, sender, show_conversations),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }


    /**
     * Builds a path that is appended to the landing page. The default is the conversation list.
     * For chat notifications of a single row, the conversation with the sender is used, for
     * example sender "abc" gives "/mobileindex.html#/messaging/conversation/abc". Likes and
     * favorites open the sender's profile, and QOD opens the conversation, only when the own
     * account exists and isPpm is true. Otherwise they go to the likes list or the payment page.
     * Photo types keep the conversation list when bundled, and an unhandled type yields an empty
     * path, i.e. the landing page itself.
     */
    private Intent getIntent(Notification notification, String sender, final boolean show_conversations) {
        String url = "/mobileindex.html#/messaging/conversations";
        switch (notification.getType()) {
            case CHAT_MESSAGE:
            case CHAT_REQUEST: {
                // generic notification
                if (!show_conversations) {
                    url = String.format("/mobileindex.html#/messaging/conversation/%s", sender);
                } else {
                    url = "/mobileindex.html#/messaging/conversations";
                }
                break;
            }
            case FAVORITE:
            case LIKE: {
                url = (userService.getOwnAccount() != null && userService.getOwnAccount().isPpm()) ?
                        String.format("/mobileindex.html#/profile/%s", sender) :
                        "/mobileindex.html#/contacts/likesme";
                break;
            }
            case QOD: {
                url = (userService.getOwnAccount() != null && userService.getOwnAccount().isPpm()) ?
                        String.format("/mobileindex.html#/messaging/conversation/%s", sender) :
                        "/mobilepayment.html?from=MobileMailbox#/payment/pp1";
                break;
            }
            case PHOTO_REQUESTED: {
                url = show_conversations ? url :
                        String.format("/mobileindex.html#/messaging/conversation/%s", sender);
                break;
            }
            case PHOTO_RELEASED:
            case PHOTO_UPLOADED: {
                url = show_conversations ? url :
                        String.format("/mobileindex.html#/profile/%s", sender);
                break;
            }
            case MATCH: {
                url = "/mobileindex.html#/contacts/matches";
                break;
            }
            case VISIT: {
                url = "/mobileindex.html#/contacts/visitors";
                break;
            }
            case EMAIL_CONFIRMATION: {
                url = "/mobileindex.html#/contacts/matches";
                break;
            }
            default: {
                url = "";
                break;
            }
        }
        return Intents.getNotificationIntent(this, InternalPrefs.getLandingPage() + url, notification.getType().getCategory());
    }

    /**
     * Resolves the string resource named "notification_text_" plus the type name, for example LIKE
     * gives notification_text_LIKE, and formats the sender name into it. A missing resource or a
     * formatting error returns null.
     */
    private String getMessageText(Notification.Type type, String senderName) {
        String resourceName = "notification_text_" + type.name();
        int resourceId =
                getResources()
                        .getIdentifier(resourceName, "string", getPackageName());
        if (resourceId != 0) {
            try {
                return String.format(getString(resourceId), senderName);
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }
        return null;
    }

    /**
     * Service chat types show the customer-service string instead of the stored sender name.
     */
    private String getSenderName(Notification notification) {
        if (isServiceChatMessage(notification.getChatType())) {
            return getString(R.string.notification_customer_service);
        } else {
            return notification.getSenderName();
        }
    }

    private static boolean isServiceChatMessage(Notification.ChatMessageType chatType) {
        return SERVICE_CHAT_MESSAGE_TYPES.contains(chatType);
    }

    /**
     * Looks up "notification_sum_" plus the category name and formats the count into it. For
     * example, category CHAT with 4 rows uses notification_sum_CHAT with 4. Returns null when the
     * resource is missing or formatting fails.
     */
    private String getSumMessageText(Notification.Category category, int notificationsCount) {
        String resourceName = "notification_sum_" + category.name();
        int resourceId =
                getResources()
                        .getIdentifier(resourceName, "string", getPackageName());
        if (resourceId != 0) {
            try {
                return String.format(getString(resourceId), notificationsCount);
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }
        return null;
    }

    /**
     * Same lookup scheme with the "notification_bundled_" prefix and the type name, formatted with
     * the notification's amount.
     */
    private String getBundledMessageText(Notification.Type type, int notificationsCount) {
        String resourceName = "notification_bundled_" + type.name();
        int resourceId =
                getResources()
                        .getIdentifier(resourceName, "string", getPackageName());
        if (resourceId != 0) {
            try {
                return String.format(getString(resourceId), notificationsCount);
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }
        return null;
    }


    /**
     * A null intent is ignored. The switch on a String needs a non-null action, which every intent
     * built by this class sets. Any action not listed does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "onHandleIntent: " + IntentUtils.dumpIntent(intent));
        if (intent == null) return;

        final String action = intent.getAction();
        switch (action) {
            case ACTION_ADD: {
                final Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
                handleActionAdd(notification);
                break;
            }
            case ACTION_REFRESH: {
                final boolean flushNotifications = intent.getBooleanExtra(EXTRA_SILENT, true);
                updateNotifications(flushNotifications);
                break;
            }
            case ACTION_REMOVE: {
                final Notification.Category category = (Notification.Category) intent.getSerializableExtra(EXTRA_CATEGORY);
                final String sender = intent.getStringExtra(EXTRA_SENDER);
                handleActionRemove(category, sender);
                break;
            }
        }
    }

    /**
     * Stores a notifiable notification and refreshes the notification of its category.
     */
    private void handleActionAdd(Notification notification) {
        // The sender name is resolved before saving so the stored row carries it, with "?" when
        // the account lookup fails. For non-premium users, chat text is blanked before storage.
        // The category is then rebuilt with alerts enabled.
        if (notification != null && isNotifiable(notification)) {

            if (notification.getSender() != null) {
                PartnerAccount sender = getSender(notification.getSender());
                notification.setSenderName((sender == null) ? "?" : sender.getContactNameOrId());
            }
            if ((notification.getType() == Notification.Type.CHAT_MESSAGE || notification.getType() == Notification.Type.CHAT_REQUEST)
                    && UserService.isNonPremium()) {
                notification.setText("");
            }
            Logger.d(TAG, "saving notification: " + notification);
            notification.save();
            Logger.d(TAG, "notification saved");
            updateNotifications(notification.getCategory(), false);
        }
    }

    /**
     * With a category, the rows of that category are deleted, limited to one sender when given,
     * and only that category is rebuilt. Without a category, the whole table is dropped and all
     * categories are rebuilt. Both rebuilds are silent.
     */
    private void handleActionRemove(Notification.Category category, String sender) {
        if (category != null) {
            InterdateDatabase.deleteModelList(
                    fetchNotifications(category, sender)
            );
            updateNotifications(category, true);
        } else {
            InterdateDatabase.deleteTable(Notification.class);
            updateNotifications(true);
        }
    }

    /**
     * Builds a WHERE clause of the form (type = t1 OR type = t2 ...) AND sender = s. For example,
     * a category whose types are LIKE and FAVORITE with sender "x" gives (type = LIKE OR type =
     * FAVORITE) AND sender = 'x'. If the category maps to no types and sender is null, every row
     * of the table is returned.
     */
    private List<Notification> fetchNotifications(Notification.Category category, String sender) {
        Log.d(TAG, "fetchNotifications: " + category + ", " + sender);
        From<Notification> from = new Select()
                .from(Notification.class);

        OperatorGroup typeGroup = null;
        OperatorGroup where = null;

        for (Notification.Type type : Notification.typesByCategory(category)) {
            if (typeGroup == null) {
                typeGroup = OperatorGroup.clause()
                        .and(Operator.op(Notification_Table.type.getNameAlias()).eq(type));
            } else {
                typeGroup.or(Operator.op(Notification_Table.type.getNameAlias()).eq(type));
            }
        }

        if (typeGroup != null) {
            where = OperatorGroup.clause().and(typeGroup);
        }

        if (sender != null) {
            if (where == null)
                where = OperatorGroup.clause()
                        .and(Operator.op(Notification_Table.sender.getNameAlias()).eq(sender));
            else
                where.and(
                        Operator.op(Notification_Table.sender.getNameAlias()).eq(sender));
        }

        if (where != null) {
            return from.where(where).queryList();
        }

        return from.queryList();
    }


    /**
     * Returns null both when the account is absent and when the lookup throws, so the caller falls
     * back to "?".
     */
    private PartnerAccount getSender(String sender) {
        try {
            PartnerAccount partnerAccount =
                    userService.getPartnerAccount(sender);
            Logger.d(TAG, "sender: " + partnerAccount);
            if (partnerAccount != null) {
                return partnerAccount;
            }
        } catch (Exception e) {
            Logger.e(TAG, "failed to retrieve sender account", e);
        }
        return null;
    }

    /**
     * Errors are logged and swallowed so that tracking cannot stop the notification from being
     * posted.
     */
    private void trackBigQueryEvent(BigdataEventType eventType, String senderCategory) {
        try {
            bigQueryService.fireNotificationEvent(eventType, senderCategory);
        } catch (Exception e) {
            Logger.e(TAG, "failed to track notification reveived in BigQuery", e);
        }
    }

}

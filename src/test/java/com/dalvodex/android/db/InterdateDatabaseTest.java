/*
 * Tests the DBFlow database: saving notifications, storing account columns through their
 * converters, and upgrading an older notifications table. Rows are read back with SQLite.select
 * queries. The static helpers deleteModelList and deleteTable of InterdateDatabase are checked to
 * remove rows.
 */
package com.dalvodex.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.model.profile.OwnAccount;
import com.dalvodex.android.model.profile.OwnAccount_Table;
import com.dalvodex.android.model.profile.Profile;
import com.dalvodex.android.notification.Notification;
import com.dalvodex.android.notification.Notification_Table;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class InterdateDatabaseTest extends AppTestCase {

    @Test
    public void saveInsertsNewRowsWithTheirIdAndUpdatesKnownOnes() {
        Notification first = new Notification(Notification.Type.VISIT);
        // Saving a row without an id inserts it and sets the generated id. Ids start at 1 in this
        // fresh database and reach 2 with the second save.
        first.save();
        Notification second = new Notification(Notification.Type.MATCH);
        second.save();
        first.setText("seen");
        // Saving first again after changing its text updates its row, so the table still holds two
        // rows.
        first.save();

        assertEquals(Long.valueOf(1), first.getId());
        assertEquals(Long.valueOf(2), second.getId());
        List<Notification> rows = SQLite.select().from(Notification.class).queryList();
        assertEquals(2, rows.size());
        assertEquals("seen", rows.get(0).getText());
        // a missing sender name is stored as "?"
        assertEquals("?", rows.get(0).getSenderName());

        // Deleting first by list leaves only the MATCH row, which querySingle returns.
        InterdateDatabase.deleteModelList(Arrays.asList(first));
        assertEquals(Notification.Type.MATCH, SQLite.select().from(Notification.class).querySingle().getType());
    }

    @Test
    public void accountColumnsGoThroughTheirConverters() {
        OwnAccount account = new OwnAccount();
        account.setId("u-1");
        // The URL list is stored through a converter and must read back equal to the saved object.
        account.setGalleryPhotoUrls(Arrays.asList("https://img.example/1.jpg", "https://img.example/2.jpg"));
        account.save();
        OwnAccount bare = new OwnAccount();
        bare.setId("u-2");
        // An account saved with no profile and no photos reads back with both fields null, not
        // empty.
        bare.save();
        Profile profile = new Profile();
        profile.setGreeting("hi");
        account.setProfile(profile);
        account.save();

        // The second save updated u-1 in place, and the row read back equals the object, including
        // the profile set before that save.
        assertEquals(account, SQLite.select().from(OwnAccount.class).where(OwnAccount_Table.id.is("u-1")).querySingle());
        OwnAccount stored = SQLite.select().from(OwnAccount.class).where(OwnAccount_Table.id.is("u-2")).querySingle();
        assertNull(stored.getProfile());
        assertNull(stored.getGalleryPhotoUrls());

        InterdateDatabase.deleteTable(OwnAccount.class);
        assertEquals(0, SQLite.select().from(OwnAccount.class).queryList().size());
    }

    @Test
    public void versionTwoNotificationsTableIsUpgraded() {
        // Closes DBFlow and deletes its file, so the version 2 database built by hand is what
        // FlowManager.init opens next.
        FlowManager.destroy();
        app().deleteDatabase("Interdate.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("Interdate.db"), null);
        old.execSQL("CREATE TABLE `Notifications`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `sender` TEXT, `senderName` TEXT, `timestamp` INTEGER, `text` TEXT)");
        old.execSQL("INSERT INTO `Notifications`(`type`,`sender`,`senderName`,`timestamp`,`text`) VALUES ('LIKE','u-7','Max',1,'x')");
        // Marking the file as version 2 makes DBFlow upgrade it when it opens it, instead of
        // creating a new table.
        old.setVersion(2);
        old.close();

        // After the upgrade, the old row keeps its sender name and gets a null chat type. New rows
        // store amount and chat type in the added columns.
        FlowManager.init(new FlowConfig.Builder(app()).build());

        Notification upgraded = SQLite.select().from(Notification.class).querySingle();
        assertEquals("Max", upgraded.getSenderName());
        assertNull(upgraded.getChatType());
        Notification current = new Notification(Notification.Type.CHAT_MESSAGE);
        current.setChatType(Notification.ChatMessageType.PLAIN);
        current.setAmount(3);
        current.save();
        Notification read = SQLite.select().from(Notification.class).where(Notification_Table.id.is(current.getId())).querySingle();
        assertEquals(3, read.getAmount());
        assertEquals(Notification.ChatMessageType.PLAIN, read.getChatType());
    }
}

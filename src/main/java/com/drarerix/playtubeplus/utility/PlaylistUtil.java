/*
 * Builds the playlist dialogs from plain platform views: a name prompt shared by create and
 * rename, and a picker that adds a video to a stored playlist. askName trims the input and hands
 * it to a NameListener, whose onName does the database write. The listener's boolean alone decides
 * between posting the refresh event and showing the taken-name message. The picker reads the
 * playlists once, when it opens, so it lists only the rows stored at that moment.
 */
package com.drarerix.playtubeplus.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.Playlist;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.view.adapter.PlaylistDialogAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The playlist dialogs. Each change posts the playlist refresh event; a taken name or a video
 * already in the playlist is refused with a message.
 */
public class PlaylistUtil {

    public static void addNewPlaylist(Context context) {
        // DbHelper takes the application object, not the passed context; it is captured here so
        // the listener can still use it when OK is pressed later.
        final MyApplication app = (MyApplication) context.getApplicationContext();
        askName(context, "New playlist", "", new NameListener() {
            @Override
            public boolean onName(String name) {
                // insertPlaylist returns -1 for a name already used, and any other value counts as
                // saved; DbHelperTest shows the match is whole-name and case-blind, so "ABC" is
                // refused after "abc".
                return DbHelper.insertPlaylist(app, name) != -1;
            }
        });
    }

    public static void showRename(Context context, final Playlist playlist) {
        final MyApplication app = (MyApplication) context.getApplicationContext();
        // The prompt starts filled with the current name, so OK without edits passes that same
        // name on; what happens then rests on renamePlaylist.
        askName(context, "Rename playlist", playlist.getPlaylistName(), new NameListener() {
            @Override
            public boolean onName(String name) {
                // askName shows any false return from renamePlaylist as a taken name.
                return DbHelper.renamePlaylist(app, playlist, name);
            }
        });
    }

    /**
     * Lists the playlists; a tap adds video to that one. "New playlist" opens the name dialog.
     */
    public static void getAllPlaylistLocal(final Context context, final VideoTube video) {
        final MyApplication app = (MyApplication) context.getApplicationContext();
        PlaylistDialogAdapter adapter = new PlaylistDialogAdapter(context);
        // Read once, before the dialog opens; a playlist created through New playlist will not
        // appear until the picker is opened again.
        adapter.setPlaylists(DbHelper.getAllPlaylistLocal(app));
        RecyclerView rvPlaylist = new RecyclerView(context);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context));
        rvPlaylist.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Add to playlist")
                .setView(rvPlaylist)
                .setPositiveButton("New playlist", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The standard dialog button also dismisses the picker, so after creating
                        // the playlist the user must reopen the picker to add the video.
                        addNewPlaylist(context);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        // Set after show() because the listener needs the dialog reference to dismiss it; the
        // adapter calls it when a row is tapped.
        adapter.setOnPlaylistClickListener(new PlaylistDialogAdapter.OnPlaylistClickListener() {
            @Override
            public void onPlaylistClick(Playlist playlist) {
                // Dismissed before the write, so the dialog closes whatever the result.
                dialog.dismiss();
                // insertVideoToPlaylist returns false when the video is already in that playlist;
                // only a real insert posts the refresh event.
                if (DbHelper.insertVideoToPlaylist(app, video, playlist.getId())) {
                    EventBus.getDefault().post(new MessageEvent(Action.REFRESH_FRAGMENT_PLAYLIST, null));
                    Toast.makeText(context, "Added to " + playlist.getPlaylistName(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "This video is already in " + playlist.getPlaylistName(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The save step that askName runs on a non-blank name.
     */
    private interface NameListener {
        /**
         * Saves the name; false when it is taken.
         */
        boolean onName(String name);
    }

    /**
     * A blank name is ignored.
     */
    private static void askName(final Context context, String title, String name, final NameListener listener) {
        // A fresh EditText is the dialog's whole view on each call, so nothing carries over
        // between prompts.
        final EditText etName = new EditText(context);
        etName.setSingleLine();
        etName.setText(name);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(etName)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Trimmed first, so "  Mix " is saved as "Mix" and a name of spaces alone
                        // counts as blank.
                        String newName = etName.getText().toString().trim();
                        if (TextUtils.isEmpty(newName)) {
                            // Returning here still lets the dialog close, so a blank entry just
                            // drops the prompt with no message.
                            return;
                        }
                        if (listener.onName(newName)) {
                            // Posted only after a successful save; the event names the playlist
                            // screen and carries null data.
                            EventBus.getDefault().post(new MessageEvent(Action.REFRESH_FRAGMENT_PLAYLIST, null));
                        } else {
                            Toast.makeText(context, "A playlist named " + newName + " already exists", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}

package com.alravo.exercisebikeworkout.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.csv.CsvReader;
import app.csv.CsvWriter;
import app.workout.SessionRecord;
import io.realm.Sort;

import com.alravo.exercisebikeworkout.R;
import com.workout.app.time.DurationFormat;

import io.realm.Realm;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The saved sessions, newest first. Export writes them to history.csv in the app's files as
 * date (ms), duration (s), calories rows after a header; import adds that file's rows as new
 * sessions and skips rows that are not three numbers.
 */
public class HistoryActivity extends AppCompatActivity {

    public Realm realm;
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        realm = Realm.getDefaultInstance();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.history_list);
        list.setEmptyView(findViewById(R.id.history_empty));
        list.setAdapter(adapter);
        showSessions();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    public List<SessionRecord> loadSessions() {
        return realm.where(SessionRecord.class).findAll().sort("date", Sort.DESCENDING);
    }

    public void showSessions() {
        adapter.clear();
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        for (SessionRecord session : loadSessions()) {
            adapter.add(getString(R.string.history_row, dateFormat.format(session.getDate()),
                    DurationFormat.format((int) session.getDuration()), session.getCount(), getString(R.string.cal)));
        }
    }

    public File csvFile() {
        return new File(getFilesDir(), "history.csv");
    }

    public void exportOnClick(View view) {
        List<SessionRecord> sessions = loadSessions();
        try {
            CsvWriter writer = new CsvWriter(new FileWriter(csvFile()));
            writer.writeNext(new String[]{"date", "duration", "calories"});
            for (SessionRecord session : sessions) {
                writer.writeNext(new String[]{String.valueOf(session.getDate().getTime()),
                        String.valueOf(session.getDuration()), String.valueOf(session.getCount())});
            }
            writer.close();
            toast(getString(R.string.history_exported, sessions.size(), csvFile().getName()));
        } catch (IOException e) {
            toast(getString(R.string.history_file_error));
        }
    }

    public void importOnClick(View view) {
        File file = csvFile();
        if (!file.exists()) {
            toast(getString(R.string.history_no_file, file.getName()));
            return;
        }
        List<String[]> rows = new ArrayList<>();
        try {
            CsvReader reader = new CsvReader(new FileReader(file));
            // The header row
            reader.skipLines = 1;
            String[] row;
            while ((row = reader.readNext()) != null) {
                rows.add(row);
            }
            reader.reader.close();
        } catch (IOException e) {
            toast(getString(R.string.history_file_error));
            return;
        }
        int skipped = 0;
        realm.beginTransaction();
        for (String[] row : rows) {
            long date;
            long duration;
            int count;
            try {
                date = Long.parseLong(row[0]);
                duration = Long.parseLong(row[1]);
                count = Integer.parseInt(row[2]);
            } catch (RuntimeException e) {
                // Not a number, or fewer than three fields
                skipped++;
                continue;
            }
            SessionRecord session = realm.createObject(SessionRecord.class);
            session.updateDate(new Date(date));
            session.updateDuration(duration);
            session.updateCount(count);
        }
        realm.commitTransaction();
        showSessions();
        toast(getString(R.string.history_imported, rows.size() - skipped, skipped));
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}

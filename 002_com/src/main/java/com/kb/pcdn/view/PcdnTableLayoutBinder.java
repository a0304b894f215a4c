package com.kb.pcdn.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Fills the PCDN info table: one row per value, a name cell (from a string resource) and a value
 * cell.
 */
public class PcdnTableLayoutBinder {
    private final Context context;
    private final TableLayout tableLayout;

    public PcdnTableLayoutBinder(Context context, TableLayout tableLayout) {
        this.context = context;
        this.tableLayout = tableLayout;
    }

    /**
     * Appends a row named by the string resource; returns the row, whose tag is its value cell.
     */
    public View appendRow2(int nameId, String value) {
        TableRow row = new TableRow(context);
        TextView name = newCell(context.getString(nameId));
        TextView valueView = newCell(value);
        row.addView(name);
        row.addView(valueView);
        row.setTag(valueView);
        tableLayout.addView(row);
        return row;
    }

    public void setValueText(View row, String value) {
        ((TextView) row.getTag()).setText(value);
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(context);
        cell.setTextColor(Color.WHITE);
        cell.setPadding(8, 2, 8, 2);
        cell.setText(text);
        return cell;
    }
}

/*
 * Swing table model that lists byte totals per named source, taken from the shared statistics map
 * of either StatisticsInputStream or StatisticsOutputStream, chosen once in the constructor. Each
 * column is a ColDesc whose getter is a method of Entry, and getValueAt calls that getter
 * reflectively on the row's Entry. start() runs fillTable at once and then every refreshInterval
 * ms on a Swing timer; stop() may only follow start(). fillTable folds the current accumulators
 * into the name-keyed hash and rebuilds the sorted row list before telling listeners the data
 * changed.
 */
package com.obmelor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

public class StatisticsIOTableModel extends DefaultTableModel {
  private static final long serialVersionUID = 8658191789091111659L;

  /**
   * The order here defines the column indices used by the overrides below and must match the
   * columns added to the superclass in the constructor.
   */
  ArrayList<ColDesc> colDescs = new ArrayList<>();

  private Timer refreshTimer;

  public static final int refreshInterval = 5000; // 5 seconds

  boolean input_statistics = true;

  public StatisticsIOTableModel(boolean use_input_statistics) {
    super();
    input_statistics = use_input_statistics;

    try {
      colDescs.add(new ColDesc("Name", String.class, Entry.class.getMethod("getName")));
      // Only one byte column is shown, input or output, so each Entry gets only the matching
      // accumulator.
      if (input_statistics)
        colDescs.add(new ColDesc("Input", String.class, Entry.class.getMethod("getInputTotalBytes")));
      else
        colDescs.add(new ColDesc("Output", String.class, Entry.class.getMethod("getOutputTotalBytes")));
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }

    for (ColDesc c : colDescs) {
      addColumn(c.name);
    }
  }

  public void start() {
    // update the statistics every 5 seconds
    ActionListener taskPerformer = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        fillTable();
      }
    };
    refreshTimer = new Timer(refreshInterval, taskPerformer);
    // A zero initial delay fills the table right away rather than after the first interval.
    refreshTimer.setInitialDelay(0);
    refreshTimer.start();
  }

  public void stop() {
    refreshTimer.stop();
    refreshTimer = null;
  }

  /**
   * Rows in display order, rebuilt from hash on every refresh.
   */
  ArrayList<Entry> list = new ArrayList<>();

  /**
   * Rows keyed by source name; a name once seen stays, and each refresh only replaces its
   * accumulator reference.
   */
  HashMap<String, Entry> hash = new HashMap<>();

  void fillTable() {
    if (input_statistics) {
      Map<String, Accumulator> input = StatisticsInputStream.getStatistics();
      for (String name : input.keySet()) {
        Entry entry = hash.get(name);
        if (entry == null) {
          entry = new Entry();
          entry.name = name;
          hash.put(name, entry);
        }
        entry.input = input.get(name);
      }
    } else {
      Map<String, Accumulator> output = StatisticsOutputStream.getStatistics();
      for (String name : output.keySet()) {
        Entry entry = hash.get(name);
        if (entry == null) {
          entry = new Entry();
          entry.name = name;
          hash.put(name, entry);
        }
        entry.output = output.get(name);
      }
    }
    // Cleared and refilled rather than replaced, so the field always refers to the same list
    // object.
    list.clear();
    list.addAll(hash.values());
    Collections.sort(list, new Comparator<Entry>() {
      @Override
      public int compare(Entry o1, Entry o2) {
        // Names starting with "total" in any case sort first. The rest, and two such names, compare
        // case-sensitively, so "B" sorts before "a".
        if (o1.name.toLowerCase().startsWith("total") && !o2.name.toLowerCase().startsWith("total"))
          return -1;
        if (o2.name.toLowerCase().startsWith("total") && !o1.name.toLowerCase().startsWith("total"))
          return 1;
        return o1.name.compareTo(o2.name);
      }
    });
    fireTableDataChanged();
  }

  static class Entry {
    public String name;

    public Accumulator input;
    public Accumulator output;

    public String getName() {
      return name;
    }

    /**
     * A missing accumulator reads as 0; the sum is truncated to a long.
     */
    public Long getInputTotalBytes() {
      if (input == null)
        return 0l;
      return (long) input.getSum();
    }

    public Long getInputMean() {
      if (input == null)
        return 0l;
      return (long) input.getMean();
    }

    public Long getOutputTotalBytes() {
      if (output == null)
        return 0l;
      return (long) output.getSum();
    }
  }

  /**
   * Describes one column: its header, its declared class and the Entry getter that yields its
   * cells.
   */
  class ColDesc {
    String name;
    Class<?> col_class;
    Method getter;

    public ColDesc(String name, Class<?> col_class, Method method) {
      super();
      this.name = name;
      this.col_class = col_class;
      this.getter = method;
    }
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return colDescs.get(columnIndex).col_class;
  }

  @Override
  public String getColumnName(int columnIndex) {
    return colDescs.get(columnIndex).name;
  }

  @Override
  public int getColumnCount() {
    return colDescs.size();
  }

  @Override
  public int getRowCount() {
    if (list == null)
      return 0;
    return list.size();
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (rowIndex < 0 || rowIndex >= list.size())
      return null;
    Entry e = list.get(rowIndex);
    Method m = colDescs.get(columnIndex).getter;
    // A column with no getter shows the Entry itself.
    if (m == null)
      return e;
    Object value = null;
    // Reflection failures are printed, and the cell then shows null.
    try {
      value = m.invoke(e);
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    } catch (InvocationTargetException ex) {
      ex.printStackTrace();
    }

    return value;
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // NOP
  }

}

/*
 * Writes string arrays as CSV lines through a PrintWriter, joining fields with separator and
 * ending each line with CRLF. With quoteChar 0 by default, fields are written unquoted; close
 * flushes before closing.
 */
package app.csv;

import java.io.PrintWriter;
import java.io.Writer;

public class CsvWriter {
  public PrintWriter writer;

  public char separator;

  public char quoteChar;

  public char escapeChar;

  public String lineEnd;

  public CsvWriter(Writer writer) {
    this.writer = new PrintWriter(writer);

    this.separator = ',';
    this.quoteChar = 0;
    this.escapeChar = '"';
    this.lineEnd = "\r\n";
  }

  public void close() {
    this.writer.flush();
    this.writer.close();
  }

  public void writeNext(String[] nextLine) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < nextLine.length; ++i) {
      if (i != 0) {
        sb.append(this.separator);
      }
      String nextElement = nextLine[i];
      // A null element writes nothing between separators.
      if (nextElement != null) {
        if (this.quoteChar != 0) {
          sb.append(this.quoteChar);
        }
        for (int j = 0; j < nextElement.length(); ++j) {
          char nextChar = nextElement.charAt(j);
          // A quote or escape char gets escapeChar in front; with the defaults a double quote in a
          // field becomes two.
          if ((this.escapeChar != 0) && (nextChar == this.quoteChar)) {
            sb.append(this.escapeChar).append(nextChar);
          } else if ((this.escapeChar != 0) && (nextChar == this.escapeChar)) {
            sb.append(this.escapeChar).append(nextChar);
          } else {
            sb.append(nextChar);
          }
        }
        if (this.quoteChar != 0)
          sb.append(this.quoteChar);
      }
    }
    sb.append(this.lineEnd);
    this.writer.write(sb.toString());
  }
}

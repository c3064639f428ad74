/*
 * Formats each log record as one line. The line holds a millisecond timestamp in the default time
 * zone, the level, and the message with its parameters filled in. It ends with the platform line
 * separator.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes one line per logged command or answer: time, level and message.
 */
public class LogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        StringBuilder line = new StringBuilder();
        // SimpleDateFormat is not thread-safe, so a new one is made for each record rather than
        // shared.
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis())));
        line.append(' ').append(record.getLevel()).append(' ');
        line.append(formatMessage(record));
        line.append(System.lineSeparator());
        return line.toString();
    }
}

/*
 * Runs a few library calls in turn. It turns a duration text into days and back, and measures a
 * great-circle distance between two points. It parses a compact date text, then builds a small XML
 * document holding those values and prints it.
 */
import com.obmelor.util.Convert;
import com.obmelor.util.Distance;
import com.obmelor.util.DomHelper;
import com.obmelor.util.XmlDate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A short tour of the library. Build first, then run:
 * java -cp target/classes examples/Example.java
 */
public class Example
{
    public static void main(String[] args)
    {
        double days = Convert.durationTextToDays("1D 12H 30M");
        System.out.println("1D 12H 30M = " + days + " days = " + Convert.daysToDurationText(days));

        // The arguments are latitude then longitude for each point, with west longitude negative,
        // and the distance comes back in kilometres.
        float km = Distance.greatCircle(51.5f, -0.12f, 48.86f, 2.35f);
        System.out.println("51.5N 0.12W to 48.86N 2.35E: " + km + " km");

        XmlDate date = new XmlDate("010004ZMAR05");
        System.out.println("010004ZMAR05 = " + date);

        DomHelper dom = DomHelper.get();
        Document doc = dom.newDocument();
        // Adding the element to the document makes it the root, and the later elements are hung
        // under it.
        Element trip = dom.addElement("Trip", doc);
        trip.setAttribute("start", date.toString());
        dom.addElement("Distance", km, trip);
        dom.addElement("Days", days, trip);
        dom.addComment("written by the example", trip);
        System.out.print(dom.documentToString(doc));
    }
}

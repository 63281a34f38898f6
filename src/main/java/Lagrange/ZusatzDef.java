/*
 * Holds one user definition and writes it to, or reads it from, object streams field by field. The
 * kind art is held in memory as a localized label but written as a fixed German keyword, so a
 * saved file does not depend on the interface language. readDef maps the keyword back to the label
 * and must read in exactly writeDef's order: name, kind, definition, xmin, xmax, the x count and
 * values, the y count and values, interpolation, bedingung, positiv and negativ. Text fields pass
 * through GreekLetterPanel.applySmartInputOnLoad on loading.
 */
package Lagrange;

import GUI_Tools.GreekLetterPanel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class ZusatzDef {
  String name; //Name der Konstante, der Variablen, der Funktion
  String art; //Konstante, Variable, Funktion, Tabellenfkt. oder Bedingte Var.
  String definition="";
  double xmin=-10;
  double xmax=10;
  Vector xDat=new Vector(); //xDat enthält Double's
  Vector yDat=new Vector(); //yDat enthält Double's
  int interpolation=0;
  String bedingung;
  String positiv;
  String negativ;

  /**
   * Defaults: a localized new-variable name of kind Variable, bedingung "t<5", positiv "0",
   * negativ "1", a range of -10 to 10 and interpolation 0.
   */
  public ZusatzDef() {
    name=Statics.gui_Strings.getString("neueVar");
    art=Statics.gui_Strings.getString("Variable");
    bedingung="t<5";
    positiv="0";
    negativ="1";
  }

  /**
   * art is expected to equal one of the five localized kind labels, so that exactly one keyword is
   * written.
   */
  public void writeDef(ObjectOutputStream objstr) throws Exception {
    objstr.writeUTF(name);
    if (art.equals(Statics.gui_Strings.getString("Konstante"))) objstr.writeUTF("Konstante");
    if (art.equals(Statics.gui_Strings.getString("Variable"))) objstr.writeUTF("Variable");
    if (art.equals(Statics.gui_Strings.getString("Funktion"))) objstr.writeUTF("Funktion");
    if (art.equals(Statics.gui_Strings.getString("Tabellenfkt"))) objstr.writeUTF("Tabellenfkt.");
    if (art.equals(Statics.gui_Strings.getString("Bedingte_Var"))) objstr.writeUTF("Bedingte Var.");
    objstr.writeUTF(definition);
    objstr.writeDouble(xmin);
    objstr.writeDouble(xmax);
    // Each list is preceded by its length, so the reader knows how many doubles follow; xDat and
    // yDat are sized independently.
    objstr.writeInt(xDat.size());
    for (int i=0;i<xDat.size();i++) {
      objstr.writeDouble(((Double)xDat.get(i)).doubleValue());
    }
    objstr.writeInt(yDat.size());
    for (int i=0;i<yDat.size();i++) objstr.writeDouble(((Double)yDat.get(i)).doubleValue());
    objstr.writeInt(interpolation);
    objstr.writeUTF(bedingung);
    objstr.writeUTF(positiv);
    objstr.writeUTF(negativ);
  }

  public static ZusatzDef readDef(ObjectInputStream objstr) throws Exception {
    ZusatzDef def=new ZusatzDef();
    def.name=GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
    // A keyword that matches none of the five is kept exactly as read.
    def.art=objstr.readUTF();
    if (def.art.equals("Konstante")) def.art=Statics.gui_Strings.getString("Konstante");
    if (def.art.equals("Variable")) def.art=Statics.gui_Strings.getString("Variable");
    if (def.art.equals("Funktion")) def.art=Statics.gui_Strings.getString("Funktion");
    if (def.art.equals("Tabellenfkt.")) def.art=Statics.gui_Strings.getString("Tabellenfkt");
    if (def.art.equals("Bedingte Var.")) def.art=Statics.gui_Strings.getString("Bedingte_Var");
    def.definition=GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
    def.xmin=objstr.readDouble();
    def.xmax=objstr.readDouble();
    int size=objstr.readInt();
    for (int i=0;i<size;i++) def.xDat.add(new Double(objstr.readDouble()));
    size=objstr.readInt();
    for (int i=0;i<size;i++) def.yDat.add(new Double(objstr.readDouble()));
    def.interpolation=objstr.readInt();
    def.bedingung=GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
    def.positiv=GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
    def.negativ=GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
    return def;
  }

}

package com.obvoza.pospay.client.pcpos.utils;

import com.obvoza.pospay.client.pcpos.DialogHelper;
import com.obvoza.pospay.client.pcpos.Merchant;
import com.obvoza.pospay.client.pcpos.PanelFactory;
import com.obvoza.pospay.client.pcpos.PosPayClientManager;
import com.obvoza.pospay.client.pcpos.utils.commons.PropertiesManager;
import com.pos.pospayinterface.util.Amount;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PreAuthorizationVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppsUtilities
{
    private static final String DATE_FORMAT_DD_MM_YYYY_HH_MM = "dd.MM.yyyy HH:mm";
    private static Map simProperties = null;
    private static volatile Map merchantVos = null;
    private static Thread loadMerchantsThread = null;
    private static Map otStates = Collections.synchronizedMap(new HashMap());
    private static final Logger cat = LoggerFactory.getLogger(AppsUtilities.class
            .getName());

    static
    {
        AppsUtilities.loadStates();
    }

    // METOD:           prepareAmount
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Omformer streng med belp til normalisert belpsformat i heltall hvor de
    //                  2 siste desimalene representerer oren.
    //
    // PARAMETERE:      amount - Belpet som skal konverteres.
    // RETUR:           Normalisert belp i heltall.
    //
    public static int prepareAmount(String amount)
    {
        try
        {
            if (amount == null)
            {
                return 0;
            } else if (amount != null && amount.indexOf(".") > -1)
            {
                // A dot selects decimal parsing; a comma-separated value such as "12,50" has no
                // dot and falls through to the digit check, which rejects it and yields 0.
                double d = Double.parseDouble(amount);

                // Rounds half up for positive values: "12.345" becomes 1234.5 + 0.5, truncated to
                // 1235 öre. For negative input the cast truncates toward zero after adding 0.5, so
                // "-1.005" gives -100 rather than -101.
                return (int) ((d * 100.0) + .5);
            } else
            {
                // Only plain digit strings reach Integer.parseInt, so "-5", "+5" and " 5" all
                // return 0 here. A digit string above Integer.MAX_VALUE throws
                // NumberFormatException and is caught below, also returning 0.
                if (checkNumber(amount))
                {
                    // Whole kroner are scaled to öre, e.g. "25" becomes 2500. Values above
                    // 21474836 kroner overflow int silently, because the multiplication does not
                    // throw.
                    return Integer.parseInt(amount) * 100;
                } else
                {
                    return 0;
                }

            }

        } catch (NumberFormatException nfe)
        {
            cat.error(nfe.toString());
            return 0;
        }

    }

    // METOD:           checkNull
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Sjekker om gitt streng er null.
    //
    // PARAMETERE:      t - Teksten som skal sjekkes.
    //                  defaultReturn - Verdi som settes til returstrengen om gitt tekst er null.
    //                                  Kan settes til null.
    // RETUR:           Om teksten er null, returneres defaultReturn, ellers teksten, t.
    //
    public static String checkNull(String t, String defaultReturn)
    {
        if (t == null)
        {
            // A null default is turned into an empty string, so this method never returns null.
            return (defaultReturn != null ? defaultReturn : "");
        } else
        {
            return t;
        }
    }

    // METOD:           checkNumber
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Sjekker om teksten kun bestar av tall.
    //
    // PARAMETERE:      nmb - Teksten som skal sjekkes.
    // RETUR:           True om teksten er nummerisk.
    //
    public static boolean checkNumber(String nmb)
    {
        // An empty or null string counts as non-numeric, so callers treating the result as "safe
        // to parseInt" never get an empty string.
        if (nmb == null || nmb.equals(""))
        {
            return false;
        }
        StringCharacterIterator iter = new StringCharacterIterator(nmb);
        for (char c = iter.first(); c != CharacterIterator.DONE; c = iter
                .next())
        {
            // Character.isDigit accepts Unicode digits from other scripts as well as ASCII 0-9.
            // Integer.parseInt and Long.parseLong also accept those, so the checked string still
            // parses.
            if (!Character.isDigit(c))
            {
                return false;
            }
        }
        return true;
    }

    // METOD:           getEnvironmentProperty
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter applikasjonsparameter.
    //
    // PARAMETERE:      key - Parameteren som skal hentes.
    // RETUR:           Parameterens verdi eller null.
    //
    public static synchronized String getEnvironmentProperty(String key)
    {
        return AppsUtilities.AppsProperties.getProperty(key);
    }

    // METOD:           getBooleanProperty
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter applikasjonsparameter som boolean.
    //
    // PARAMETERE:      key - Parameteren som skal hentes.
    // RETUR:           Parameterens verdi eller false, hvis verdien ikke er funnet.
    //
    public static boolean getBooleanProperty(String key)
    {
        String s = AppsUtilities.AppsProperties.getProperty(key);
        if (s == null)
        {
            return false;
        } else if (s.trim().equals("1"))
        {
            return true;
        } else
        {
            return (new Boolean(s)).booleanValue();
        }
    }

    // METOD:           getStringProperty
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter applikasjonsparameter som String.
    //
    // PARAMETERE:      key - Parameteren som skal hentes.
    // RETUR:           Parameterens verdi eller tom streng, hvis verdien ikke er funnet.
    //
    public static String getStringProperty(String key)
    {
        String value = AppsUtilities.AppsProperties.getProperty(key);
        if (value == null)
        {
            return "";
        } else
        {
            return value;
        }
    }

    // METOD:           convertToNOKFormat
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Formatterer belp.
    //
    // PARAMETERE:      amount - Belpet som skal formameres.
    // RETUR:           Belpet har God formatering.
    //
    public static String convertToNOKFormat(String amount)
    {
        // Only unsigned digit strings are formatted. "-150" or "1.50" give null, not a formatted
        // amount.
        if (amount == null || !checkNumber(amount))
        {
            return null;
        } else
        {
            // A digit string longer than the long range throws NumberFormatException here; it is
            // not caught.
            return AppsUtilities.convertToNOKFormat(Long.parseLong(amount));
        }
    }

    // METOD:           convertToNOKFormat
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Formatterer belp.
    //
    // PARAMETERE:      amount - Belpet som skal formameres.
    // RETUR:           Belpet har God formatering.
    //
    public static String convertToNOKFormat(long amount)
    {
        String am = "";
        String realAm = "";
        boolean isNegative = false;
        if (amount == 0)
        {
            // Zero returns "0" rather than "0.00". The retNull overload relies on this exact
            // string to detect zero.
            return "0";
        } else if (amount > 0)
        {
            am = "" + amount;
            am = am.trim();
        } else
        {
            isNegative = true;
            // Long.MIN_VALUE stays negative when negated, so am would start with "-" and the later
            // "-" prefix gives a double minus that Double.parseDouble rejects.
            am = "" + (amount * -1);
            am = am.trim();
        }

        // The input is in öre. The last two digits become the decimals, e.g. 5 becomes "0.05", 42
        // becomes "0.42", and 12345 becomes "123.45".
        switch (am.length())
        {
        case 1:
            realAm = "0.0" + am;
            break;
        case 2:
            realAm = "0." + am;
            break;
        default:
            realAm = am.substring(0, am.length() - 2) + "."
                    + am.substring(am.length() - 2);
            break;
        }
        double retAmount = 0.0;
        if (!isNegative)
        {
            retAmount = Double.parseDouble(realAm);
        } else
        {
            retAmount = Double.parseDouble("-" + realAm);
        }
        // The detour through a double and DecimalFormat keeps two decimals and a '.' separator.
        // Amounts beyond about 2^53 öre lose precision in the double.
        return AppsUtilities.convertToNOKFormat(retAmount);
    }

    // METOD:           convertToNOKFormat
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Formatterer belp og returnerer null om belpet er 0 ved retNull=true.
    //
    // PARAMETERE:      amount - Belpet som skal formameres.
    //                  retNull - Om 0 skal bli til null.
    // RETUR:           Belpet har God formatering.
    //
    public static String convertToNOKFormat(long amount, boolean retNull)
    {
        String am = AppsUtilities.convertToNOKFormat(amount);
        if (retNull)
        {
            // The null check guards the contract of the other overload; for a long input am is
            // never null except when the Throwable path inside the double overload returns null.
            if (am == null || am.equals("0"))
            {
                return null;
            }
        }
        return am;
    }

    // METOD:           convertToNOKFormat
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Formatterer belp.
    //
    // PARAMETERE:      kroner - Belpet som skal formameres.
    //
    // RETUR:           Belpet har God formatering.
    //
    public static String convertToNOKFormat(double kroner)
    {
        try
        {
            DecimalFormat myDecimalFormat = null;
            DecimalFormatSymbols myDecimalFormatSymbols = null;
            String kronerString = null;
            // A new format is built on each call because DecimalFormat is not thread-safe and this
            // method is static.
            myDecimalFormat = new DecimalFormat("0.00");
            myDecimalFormatSymbols = new DecimalFormatSymbols();
            // The separator is forced to '.' whatever the default locale, so a Norwegian locale
            // still gives "123.45". Grouping separators are not used by the "0.00" pattern.
            myDecimalFormatSymbols.setDecimalSeparator('.');
            myDecimalFormat.setDecimalFormatSymbols(myDecimalFormatSymbols);
            kronerString = myDecimalFormat.format(kroner);
            return kronerString;
        } catch (Throwable t)
        {
            //Noop
        }
        return null;
    }

    // METOD:           getPreparedCardInfo
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Splitter kommaseparert streng pa komma og returnerer strengen med linjeskift etter hver verdi.
    //
    // PARAMETERE:      cardInfo - Strengen som skal formameres.
    // RETUR:           Strengen, cardInfo, formatert.
    //
    public static String getPreparedCardInfo(String cardInfo)
    {
        if (cardInfo == null)
        {
            return null;
        } else
        {
            StringBuffer buf = new StringBuffer();
            // StringTokenizer skips empty fields, so "a,,b" gives two lines, not three. Every
            // value, including the last, is followed by the platform line separator.
            StringTokenizer st = new StringTokenizer(cardInfo, ",");
            while (st.hasMoreTokens())
            {
                buf.append(st.nextToken().trim()
                        + System.getProperty("line.separator"));
            }
            return buf.toString();
        }
    }

    // METOD:           getMerchantInfo
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter merchantinformasjon for valgt merchantVo.
    //
    // RETUR:           Navn, adresse og organisasjonsnummer fra MerchantVo,
    //                  hver pa egen linje (tomme verdier utelates).
    //
    public static String getMerchantInfo()
    {
        StringBuffer buf = new StringBuffer();
        try
        {
            MerchantVo merchant = PosPayClientManager.getInstance()
                    .getMerchantInformation();
            // Embedded LF characters are turned into CRLF so that the whole block uses CRLF line
            // ends. An existing CRLF becomes CR CR LF.
            String name = replaceLineFeed(merchant.getOrgName(), "\r\n");
            String address = replaceLineFeed(merchant.getOrgAddress(), "\r\n");
            int orgnumb = merchant.getOrgNo();

            buf.append((name != null ? name + "\r\n" : ""));
            buf.append((address != null ? address + "\r\n" : ""));
            // An organisation number of 0 or below is treated as absent and is left out.
            buf.append((orgnumb > 0 ? "Organisasjonsnr. " + orgnumb + "\r\n\r\n"
                    : ""));
        } catch (Throwable t)
        {
            cat.error("Exception occured getting merchant info.", t);
        }
        // Nothing built, as when the merchant information is missing, gives null; a failure
        // part way returns the text built so far.
        return (buf.length() == 0 ? null : buf.toString());
    }

    // METOD:           replaceLineFeed
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Erstatter LF i teksten.
    //
    // PARAMETERE:      text - Teksten der LF skal erstattes.
    //                  replacement - Teksten LF skal erstattes med.
    // RETUR:           Teksten der LF er erstattet eller null.
    //
    public static String replaceLineFeed(String text, String replacement)
    {
        if (text == null)
        {
            return null;
        } else
        {
            // The first argument is a regular expression and the replacement is parsed for '$' and
            // '\'. A replacement containing those characters changes meaning.
            return text.replaceAll("\n", replacement);
        }
    }

    // METOD:           saveReportToFile
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Lagrer rapporten i den oppgitte filen i reports-katalogen.
    //                  Hvis katalogen ikke finnes, opprettes den. En eksisterende fil overskrives.
    // PARAMETERE:      report - Rapportteksten som skal lagres.
    //                  fileName - Navnet pa filen.
    // RETUR:           Fullstendig path og navn til lagret fil eller null.
    //
    public static String saveReportToFile(String report, String fileName)
    {
        if (report != null)
        {
            // If the PPP_HOME system property is unset, the path starts with the text "null".
            String path = System.getProperty("PPP_HOME") + File.separator
                    + "reports";
            RandomAccessFile raf = null;
            try
            {
                File dir = new File(path);
                if (dir != null)
                {
                    if (!dir.exists())
                    {
                        // mkdir creates only the last directory level, and its result is not
                        // checked. A missing PPP_HOME folder makes the later open fail with
                        // FileNotFoundException.
                        dir.mkdir();
                    }
                }

                File f = new File(path + File.separator + fileName);
                if (f.exists())
                {
                    // The old file is deleted first because RandomAccessFile in "rw" mode does not
                    // truncate. Without this, a shorter report would leave old bytes at the end of
                    // the file.
                    f.delete();
                }
                raf = new RandomAccessFile(f, "rw");
                // The bytes use the platform default charset.
                raf.write(report.getBytes());
                // If write throws, the finally block below closes the file.
                raf.close();
                return f.getPath();
            } catch (FileNotFoundException e)
            {
                cat.error("Exception saving response to file.", e);
                return null;
            } catch (IOException e)
            {
                cat.error("Exception saving response to file.", e);
                return null;
            } finally
            {
                if (raf != null)
                {
                    try
                    {
                        raf.close();
                    } catch (IOException e)
                    {
                        cat.error("Exception closing " + fileName, e);
                    }
                }
            }
        } else
        {
            return null;
        }
    }

    // METOD:           getMerchantsForTable
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter alle merchants fra applikasjonsparameterene og returnerer de i en Vector.
    //
    // RETUR:           En Vector med en Vector av verdiene for hver merchant.
    //
    public static Vector getMerchantsForTable()
    {
        Vector outer = new Vector();
        Enumeration e = AppsUtilities.AppsProperties.getAllKeys();
        String key = "";
        while (e.hasMoreElements())
        {
            key = (String) e.nextElement();
            try
            {
                // indexOf matches the prefix anywhere in the key, not only at the start. Keys come
                // from the properties file in no fixed order, so row order is unspecified.
                if (key.indexOf("pospayapp.merchant.") > -1)
                {
                    String val = AppsUtilities.AppsProperties
                            .getProperty(key);
                    if (val != null)
                    {
                        Vector inner = new Vector();
                        // The value is split on '}', stored as "merchantId}terminalId}name". A
                        // name that itself contains '}' produces extra columns. Empty fields are
                        // dropped.
                        StringTokenizer st = new StringTokenizer(val, "}");
                        while (st.hasMoreTokens())
                        {
                            inner.add(st.nextToken());
                        }
                        outer.add(inner);
                    }
                }
            } catch (Throwable t)
            {
                cat.error("error loading merchants", t);

            }
        }
        return outer;
    }

    // METOD:           getMerchantsForComboBox
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter alle merchants fra applikasjonsparameterene og returnerer de i en Vector.
    //
    // RETUR:           En Vector med merchants.
    //
    public static Vector getMerchantsForComboBox()
    {
        Vector values = new Vector();
        try
        {
            Enumeration e = AppsUtilities.AppsProperties.getAllKeys();
            String key = "";
            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                // Same key-prefix rule as getMerchantsForTable. A value with fewer than three
                // fields, or non-numeric ids, is logged and only that merchant is left out.
                if (key.indexOf("pospayapp.merchant.") > -1)
                {
                    String value = AppsUtilities.AppsProperties
                            .getProperty(key);
                    if (value != null && !value.trim().equals(""))
                    {
                        try
                        {
                            Merchant m = new Merchant();
                            StringTokenizer st = new StringTokenizer(value, "}");
                            m.setMerchantId(Integer.parseInt(st.nextToken()));
                            m.setTerminalId(Integer.parseInt(st.nextToken()));
                            // Only the third token is taken as the name. Any text after a further '}'
                            // is dropped.
                            m.setName(st.nextToken());
                            values.add(m);
                        } catch (Throwable t)
                        {
                            cat.error("Exception occured loading merchant " + key + " for combobox.", t);
                        }
                    }
                }
            }
        } catch (Throwable t)
        {
            cat.error("Exception occured loading merchants for combobox.", t);
        }
        return values;
    }

    // METOD:           cleanUpMerchants
    //
    // STATUS:          Privat
    //
    // BESKRIVELSE:     Sletter alle merchants lagret i applikasjonsparameterene som ikke finnes i den oppgitte Vectoren.
    //
    // PARAMETERE:      addedMerchants - Vector med navn pa aktuelle merchants.
    //
    private static void cleanUpMerchants(Vector addedMerchants)
    {
        try
        {
            Enumeration e = AppsUtilities.AppsProperties.getAllKeys();
            String key = "";
            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                if (key.indexOf("pospayapp.merchant.") > -1)
                {
                    // addedMerchants holds full property keys, "pospayapp.merchant." plus the id
                    // pair, not names. Every merchant key that is not in it is removed.
                    if (!addedMerchants.contains(key))
                    {
                        // Removing keys during this enumeration depends on how PropertiesManager's
                        // key Enumeration reacts to changes in the underlying store.
                        AppsUtilities.AppsProperties.removeProperty(key);
                    }
                }
            }
            // Saving is done once after all removals. A failure in the loop skips the save,
            // leaving removals only in memory.
            AppsUtilities.saveProperties();
        } catch (Throwable t)
        {
            cat.error("Exception occured while cleaning up merchants.", t);
        }
    }

    // METOD:           getValuesByKey
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter alle verdiene til de parameterene der nokkelen inneholder findKey.
    //                  Tegnet } i verdiene erstattes med -.
    //
    // RETUR:           En Vector med verdier.
    //
    public static Vector getValuesByKey(String findKey)
    {
        Vector values = new Vector();
        try
        {
            Enumeration e = AppsUtilities.AppsProperties.getAllKeys();
            String key = "";
            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                if (key.indexOf(findKey) > -1)
                {
                    String value = AppsUtilities.AppsProperties
                            .getProperty(key);
                    if (value != null && !value.trim().equals(""))
                    {
                        // '}' is the internal field separator. Replacing it with '-' gives display
                        // text such as "123-4-Shop", which can no longer be split back into
                        // fields.
                        String newVal = value
                                .replace("}".charAt(0), "-".charAt(0));
                        values.add(newVal);
                    }
                }
            }
        } catch (Throwable t)
        {
            cat.error("Exception occured while getting values by key.", t);
        }
        return values;
    }

    // METOD:           getOperators
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter alle operatorer lagret i applikasjonsparameterene.
    //
    // RETUR:           En Vector med operatorer.
    //
    public static Vector getOperators()
    {
        Vector outer = new Vector();
        Enumeration e = AppsUtilities.AppsProperties.getAllKeys();
        String key = "";
        while (e.hasMoreElements())
        {
            key = (String) e.nextElement();
            try
            {
                if (key.indexOf("pospayapp.operator.") > -1)
                {
                    String val = AppsUtilities.AppsProperties
                            .getProperty(key);
                    if (val != null && !val.trim().equals(""))
                    {
                        Vector inner = new Vector();
                        // The operator value is "number}name". A value without '}' makes indexOf
                        // return -1 and substring throw. That is logged and only that entry is
                        // skipped, since the try is inside the loop.
                        inner.add(new Integer(val.substring(0, val.indexOf("}"))));
                        inner.add(val.substring(val.indexOf("}") + 1));

                        outer.add(inner);
                    }
                }
            } catch (Throwable t)
            {
                cat.error("Exception occured while getting operators.", t);
            }
        }
        return outer;

    }

    // METOD:           isClientConfigured
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter printernavn fra parameter og sjekker om klienten er konfigurert ved at printernavnet ikke er tomt.
    //
    // RETUR:           True om klienten er konfigurert.
    //
    public static boolean isClientConfigured()
    {
        String printer = AppsUtilities.AppsProperties
                .getProperty("pospayapp.printer.name");
        // A printer name made only of spaces counts as not configured.
        if (printer == null || printer.trim().equals(""))
        {
            return false;
        } else
        {
            return true;
        }
    }

    // METOD:           saveProperties
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Lagrer applikasjonsparameterene i pospayapplication.properties filen.
    //
    public static void saveProperties()
    {
        AppsUtilities.AppsProperties.saveProperties();
    }

    // METOD:           setProperty
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Setter verdien til den oppgitte parameteren.
    //
    // PARAMETERE:      key - Parameteren som skal settes verdien til.
    //                  value - Verdien parameteren skal ha.
    public static void setProperty(String key, String value)
    {
        AppsUtilities.AppsProperties.setProperty(key, value);
    }

    // METOD:           removeProperty
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Sletter den oppgitte parameteren fra applikasjonsparameterene.
    //
    // PARAMETERE:      key - Parameteren som skal slettes.
    public static void removeProperty(String key)
    {
        AppsUtilities.AppsProperties.removeProperty(key);
    }

    private AppsUtilities()
    {
    }

    // KLASSE:          AppsProperties
    //
    // STATUS:          Privat
    //
    // BESKRIVELSE:     Brukes til hente og lagre applikasjonsparameterene.
    private static class AppsProperties
    {
        private static volatile PropertiesManager posPayAppProperties = null;

        private static String propFile = System.getProperty("PPP_HOME") + "/config/"
                + "pospayapplication.properties";

        public static void setProperty(String key, String newValue)
        {
            // Unlike the other accessors, this one does not load lazily. If it is called before
            // any get, getAllKeys or remove, posPayAppProperties is null and this throws
            // NullPointerException.
            posPayAppProperties.setProperty(key, newValue);
        }

        public static String getProperty(String key)
        {
            // The properties are loaded lazily on first use; loadProperties lets one thread load.
            if (posPayAppProperties == null)
            {
                loadProperties();
            }
            // If loadProperties failed, the field is still null and this throws
            // NullPointerException.
            return posPayAppProperties.getProperty(key);
        }

        public static Enumeration getAllKeys()
        {
            if (posPayAppProperties == null)
            {
                loadProperties();
            }
            return posPayAppProperties.getKeys();
        }

        public static void saveProperties()
        {
            try
            {
                // save on a null manager throws NullPointerException, which the catch below
                // logs as an error.
                posPayAppProperties.save();
            } catch (Exception e)
            {
                cat.error("An error occurred when saving " + propFile, e);
            }
        }

        public static void removeProperty(String key)
        {
            if (posPayAppProperties == null)
            {
                loadProperties();
            }

            // Removal is skipped for keys that are not present, so removing an unknown key does
            // nothing.
            if (posPayAppProperties.getProperty(key) != null)
            {
                posPayAppProperties.removeProperty(key);
            }
        }

        private static synchronized void loadProperties()
        {
            // Another thread may have loaded them while this one waited.
            if (posPayAppProperties != null)
            {
                return;
            }
            ClassLoader loader = AppsUtilities.class.getClassLoader();
            URL[] path;
            if (loader instanceof URLClassLoader)
            {
                URL[] loaderPath = ((URLClassLoader) loader).getURLs();
                // Slot 0 is kept free for the config directory, so it is searched before the
                // classloader's own URLs. That lets the file under PPP_HOME/config win over a copy
                // on the classpath.
                path = new URL[loaderPath.length + 1];
                System.arraycopy(loaderPath, 0, path, 1, loaderPath.length);
            } else
            {
                // With a classloader that is not a URLClassLoader, only the config directory is
                // searched.
                path = new URL[1];
            }

            try
            {
                final String s = System.getProperty("PPP_HOME");
                
                // new File(null) throws NullPointerException when PPP_HOME is unset. That is
                // caught below, and posPayAppProperties stays null.
                path[0] = new File(new File(s),
                        "config").toURI().toURL();
                posPayAppProperties = new PropertiesManager(
                        "pospayapplication", path);
            } catch (Exception e)
            {
                cat.error("An error occurred when loading " + propFile
                                + " Exception: " + e);
            }
        }

    } // end inner class

    // METOD:           getInvalidStatusText
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter en formatert feilmelding knyttet til statuskoden.
    //
    // PARAMETERE:      status - Statuskoden.
    //
    // RETUR:           Formatert feilmelding for statuskoden.
    //
    public static String getInvalidStatusText(int status)
    {
        // Codes 200-299 mean "not initiated", except 209 and 210, which get their own text in the
        // switch.
        if (((status >= 200) && (status < 300)) && (status != 209)
                && (status != 210))
        {
            return "PosPay is not initiated. Please check your settings.\n"
                    + "If you need any help, please contact PosPay helpdesk."
                    + " (status:" + status + ").";
        } else
        {
            switch (status)
            {
            case 110:
                return "You have sent an invalid value to PosPay.\n"
                        + "Try a different value or contact PosPay helpdesk.";
            case 111:
                return "The selected function failed.";
            case 101:
                return "PosPay is busy and cannot handle the request.\n"
                        + "Please try again later.";
            case 209:
                return "PosPay is not initiated. There is no contact with PinPad.";
            case 210:
                return "PosPay is not initiated. PosPay cant find PinPad on the chosen COM-port.";
            default:
                return "The selected function failed. Status code is " + status;
            }
        }
    }

    // METOD:           getMerchantVoByKey
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter MerchantVo for nokkel.
    //
    // PARAMETERE:      key - Nokkelen til MerchantVo.
    //
    // RETUR:           Den aktuelle MerchantVo eller null.
    //
    public static MerchantVo getMerchantVoByKey(String key)
    {
        if (key != null)
        {
            // merchantVos is null until the loader thread has run. Calling this earlier throws
            // NullPointerException.
            if (merchantVos.containsKey(key))
            {
                return (MerchantVo) merchantVos.get(key);
            }
        }
        return null;
    }

    // METOD:           updateMerchantVos
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Oppdaterer gitt MerchantVo-hashtable.
    //
    // PARAMETERE:      key - Nokkelen til MerchantVo.
    //                  upMVo - Oversikt over endringer i MerchantVo.
    //
    public static void updateMerchantVos(String key, MerchantVo upMVo)
    {
        if (key == null || upMVo == null)
        {
            return;
        } else
        {
            // merchantVos must already be set by the loader thread; otherwise this throws
            // NullPointerException.
            merchantVos.put(key, upMVo);
        }
    }

    // METOD:           loadMerchantVos
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Starter en trad som laster alle fordelere.
    //
    // PARAMETERE:      frame - Hovedvinduet i pcposklient.
    //
    public static void loadMerchantVos(JFrame frame)
    {
        // Each call replaces loadMerchantsThread. waitForThreads then joins only the latest
        // loader.
        loadMerchantsThread = new Thread(new AppsUtilities.LoadMerchant(frame));
        loadMerchantsThread.setName("MerchantLoader");
        loadMerchantsThread.start();
    }

    public static void waitForThreads()
    {
        try
        {
            // Throws NullPointerException if loadMerchantVos was never called. An interrupt is
            // swallowed without restoring the interrupt flag.
            loadMerchantsThread.join();
        } catch (InterruptedException e)
        {
            // Ignore
        }
    }

    // METOD:           getStaticMerchants
    //
    // STATUS:          Privat
    //
    // BESKRIVELSE:     Laster fordelere som krever at de er spesifisert i en fil, og ikke skal hentes fra PosPay service.
    //
    // RETUR:           Liste med fordelere definert i konfigurasjonsfil.
    //
    private static List getStaticMerchants()
    {
        List list = new ArrayList();

        int amountOfMerchants = 0;
        String numberOfMerchantsKey = "amountOfMerchants";
        String prefix = "merchant.";
        String merchantIdKey = ".id";
        String terminalIdKey = ".terminal";
        String merchantNameKey = ".name";
        String merchantOrgAddressKey = ".orgAdress";
        String merchantOrgNumberKey = ".orgNumber";
        String currencyKey = ".currency";
        String propFile = System.getProperty("PPP_HOME") + "/config/"
                + "merchants.properties";

        // Read merchants from file
        Properties properties = new Properties();

        try (FileInputStream in = new FileInputStream(new File(propFile)))
        {
            properties.load(in);
        } catch (FileNotFoundException e)
        {
            cat.error("Error loading static merchant list, file not found: "
                    + e);

            return list;
        } catch (IOException e)
        {
            cat.error("Error reading static merchant list: " + e);

            return list;
        }

        cat.info("1");

        // Get the number of merchants configured
        if (properties.get(numberOfMerchantsKey) != null)
        {
            // A non-numeric count throws NumberFormatException here, outside the per-merchant try.
            // That ends the loader run, and it is caught only in LoadMerchant.run.
            amountOfMerchants = Integer.parseInt((String) properties
                    .get(numberOfMerchantsKey));
        } else
        {
            cat.error("amountOfMerchants not specified in merchants.properties");
        }

        // Entries are numbered from 0 to amountOfMerchants-1, e.g. merchant.0.id to merchant.2.id
        // for a count of 3. Gaps or extra indexes are ignored.
        for (int i = 0; i < amountOfMerchants; i++)
        {
            try
            {
                // A missing key gives null, and Integer.parseInt(null) throws
                // NumberFormatException. So a merchant lacking any numeric field is logged and
                // skipped rather than aborting the list.
                int merchantId = Integer.parseInt(properties.getProperty(prefix
                        + i + merchantIdKey));
                int terminalId = Integer.parseInt(properties
                        .getProperty(prefix + i + terminalIdKey));
                // The name and address may be null; they are passed on unchecked.
                String merchantName = properties.getProperty(prefix + i
                        + merchantNameKey);
                String merchantOrgAddress = properties.getProperty(prefix + i
                        + merchantOrgAddressKey);
                int merchantOrgNumber = Integer.parseInt(properties
                        .getProperty(prefix + i + merchantOrgNumberKey));
                int currency = Integer.parseInt(properties.getProperty(prefix
                        + i + currencyKey));

                MerchantVo merchant = new MerchantVo(merchantId, terminalId,
                        merchantName, merchantOrgAddress, merchantOrgNumber,
                        currency);

                list.add(merchant);
            } catch (NumberFormatException nfe)
            {
                cat.error("One or more paramters in merchants.ini are incorrectly formatted: "
                        + nfe);
            }
        }

        return list;
    }

    // KLASSE:          LoadMerchant
    //
    // STATUS:          Privat
    //
    // BESKRIVELSE:     Laster alle fordelere, fra konfigurasjonsfil eller fra PosPay service.
    private static class LoadMerchant implements Runnable
    {
        private JFrame frame;

        public LoadMerchant(JFrame frame)
        {
            this.frame = frame;
        }

        public void run()
        {
            try
            {
                List merchants;

                if (getBooleanProperty("pospayapp.staticMultiMerchant"))
                {
                    merchants = getStaticMerchants();
                } else
                {
                    merchants = PosPayClientManager.getInstance()
                            .getAvailableMerchants();
                }

                // The new map is filled first and swapped in once complete, so readers calling
                // getMerchantVoByKey in the meantime still see the previous map.
                Map loadedVos = Collections.synchronizedMap(new HashMap());
                Vector addedMerchants = new Vector();
                if (merchants != null && !merchants.isEmpty())
                {
                    Iterator i = merchants.iterator();
                    while (i.hasNext())
                    {
                        MerchantVo mVo = (MerchantVo) i.next();
                        if (mVo != null)
                        {
                            String existingVal = null;
                            // The key has the form "merchantId}terminalId", e.g. "123}4". That is
                            // also the first two fields of the stored property value.
                            String key = "" + mVo.getMerchantId() + "}"
                                    + mVo.getTerminalId();
                            String property = "pospayapp.merchant." + key;
                            existingVal = AppsUtilities
                                    .getEnvironmentProperty(property);
                            String val = null;
                            String name = null;
                            // A merchant new to the properties is stored with the name from the
                            // service or file.
                            if (existingVal == null || existingVal.equals(""))
                            {
                                val = key
                                        + "}"
                                        + (mVo.getOrgName() != null ? mVo
                                                .getOrgName()
                                                : "");
                                setProperty(property, val);
                                loadedVos.put(key, mVo);
                            } else
                            {
                                // Once a merchant exists, the locally stored name, the text after
                                // the last '}', takes precedence over the fetched name, so edits
                                // made locally survive a reload. pos is at least 0, so the else
                                // branch is never taken.
                                int pos = existingVal.lastIndexOf("}") + 1;
                                if (pos > -1)
                                {
                                    name = existingVal.substring(existingVal
                                            .lastIndexOf("}") + 1);
                                    MerchantVo upMVo = new MerchantVo(mVo
                                            .getMerchantId(), mVo
                                            .getTerminalId(), name, mVo
                                            .getOrgAddress(), mVo.getOrgNo(),
                                            mVo.getCurrency());
                                    loadedVos.put(key, upMVo);
                                } else
                                {
                                    loadedVos.put(key, mVo);
                                }
                            }
                            // Every merchant seen in this load is recorded so that
                            // cleanUpMerchants keeps its key.
                            addedMerchants.add(property);
                        }
                    }
                    merchantVos = loadedVos;
                    saveProperties();
                } else
                {
                    merchantVos = loadedVos;
                    DialogHelper
                            .showErrorDialog("No locations were loaded.\nPlease contact PosPay helpdesk Before you proceed.",
                                    frame);
                }
                // Only a load that found merchants removes the stored ones it did not see; when
                // nothing was loaded, the stored merchants and their local names are kept.
                if (!addedMerchants.isEmpty())
                {
                    cleanUpMerchants(addedMerchants);
                }
                // The panels are updated from this worker thread, not the Swing event thread.
                PanelFactory.getInstance().getShortcutPanel().update();
                PanelFactory.getInstance().getOptionsInformationPanel()
                        .update();
            } catch (Throwable t)
            {
                cat.error("Exception occured while loading MerchantVos.", t);
            }
        }
    }

    // METOD:           wrapStringUsingHtml
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Setter inn linjeskift i HTML i label-teksten for knapper.
    //
    // PARAMETERE:      str - Strengen som skal formateres.
    //                  wrapLength - Tallet som bestemmer hvor mange tegn det skal veere mellom linjeskiftene.
    //                  maxLength
    //
    public static String wrapStringUsingHtml(String str, int wrapLength,
            int maxLength)
    {
        if (str != null)
        {
            if ((str.length() > wrapLength))
            {
                // wrap = wrapLength-1 because the index in the string starts at 0,
                // but the length of the string starts at 1.
                int wrap = wrapLength - 1;
                StringBuffer buf = new StringBuffer();
                buf.append("<html>");
                for (int i = 0; i < str.length(); i++)
                {
                    char c = str.charAt(i);
                    buf.append(c);
                    if (i == wrap)
                    {
                        buf.append("<br>");
                        wrap = wrap + wrapLength;
                    }
                    // Output stops once the index passes maxLength, so up to maxLength+2
                    // characters are kept. The tail is cut without a marker, and no closing html
                    // tag is added.
                    if (i > maxLength)
                    {
                        return buf.toString();
                    }
                }
                return buf.toString();
            } else // The string is short
            {
                return str;
            }
        } else
        {
            return str;
        }
    }

    // METOD:           getNumberOfOpenTransactions
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter antall PreAuthorizationVos som har status aapen.
    //
    // PARAMETERE:      ots - Kollek med PreAuthorizationVos.
    //
    // RETUR:           Et tall med antall trekk som har status aapen.
    //
    public static int getNumberOfOpenTransactions(Map ots)
    {
        int nmb = 0;
        if (ots != null && !ots.isEmpty())
        {
            Iterator i = ots.values().iterator();
            while (i.hasNext())
            {
                PreAuthorizationVo otVo = (PreAuthorizationVo) i.next();
                // State 0 is taken as open. Values are cast to PreAuthorizationVo, so any other
                // type in the map throws ClassCastException.
                if (otVo.getState() == AppsConstants.OT_STATUS_OPEN.intValue())
                {
                    nmb += 1;
                }
            }
        }
        return nmb;
    }

    // METOD:           getSelectedPreAuthIds
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter preAuthId for alle PreAuthorizationVos som er markert for kansellering/avslutning.
    //
    // PARAMETERE:      selRows - Hvilke rader som er markert.
    //                  defModel - Tabellen med PreAuthorizationVos.
    //
    // RETUR:           Et kollek med PreAuthorizationVos.
    //
    public static Map getSelectedPreAuthIds(Collection selRows,
            AbstractTableModel defModel) throws IllegalArgumentException
    {
        Map selPreAuths = Collections.synchronizedMap(new HashMap());

        if (selRows != null && !selRows.isEmpty())
        {
            Iterator i = selRows.iterator();
            while (i.hasNext())
            {
                Integer rowIndex = (Integer) i.next();
                Integer preAuthId = (Integer) defModel
                        .getValueAt(rowIndex, AppsConstants.COLUMN_PRE_AUTH_ID);
                Object tip = defModel.getValueAt(rowIndex, AppsConstants.COLUMN_TIP);
                // The table columns are fixed by position: 0 is the id, 2 is the tip, and 11 is
                // the state text. A null state throws NullPointerException.
                String state = (String) defModel.getValueAt(rowIndex, AppsConstants.COLUMN_STATE);

                // The text must equal the string stored for OT_STATUS_OPEN in loadStates. Only
                // rows in that state are collected.
                if (state.equals("\u00c5pen"))
                {
                    Double convTip = null;
                    Amount tipAmount = null;
                    if (tip != null && tip instanceof Double)
                    {
                        convTip = (Double) tip;

                    } else if (tip != null && tip instanceof String)
                    {
                        // A non-numeric tip string throws NumberFormatException to the caller.
                        convTip = !(((String) tip).trim()).equals("") ? new Double(
                                (String) tip)
                                : null;
                    }
                    // A tip of zero or less maps to null. A positive tip is rounded to öre, e.g.
                    // 12.5 becomes 1250, with 2 decimals.
                    tipAmount = convTip != null && convTip.doubleValue() > 0.0d ? new Amount(
                            (int) (convTip.doubleValue() * 100d + .5), 2)
                            : null;
                    selPreAuths.put(preAuthId, tipAmount);
                }
            }
        }
        return selPreAuths;
    }

    // METOD:           getTableValues
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Oppretter et kollek med radene i en tabell.
    //
    // PARAMETERE:      defModel - En tabell.
    //
    // RETUR:           Et kollek med kollekt med radene i tabellen.
    //
    public static List getTableValues(AbstractTableModel defModel)
            throws IllegalArgumentException
    {
        List values = Collections.synchronizedList(new ArrayList());
        if (defModel != null && defModel.getRowCount() > 0)
        {
            for (int i = 0; i < defModel.getRowCount(); i++)
            {
                List row = Collections.synchronizedList(new ArrayList());
                for (int j = 0; j < defModel.getColumnCount(); j++)
                {
                    row.add(defModel.getValueAt(i, j));
                }
                values.add(row);
            }
        }
        return values;
    }

    // METOD:           getStatusText
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter en forklarende tekst knyttet til statusId.
    //
    // PARAMETERE:      statusId - Identifikasjon for status til PreAuthorizationVo.
    //
    // RETUR:           En tekstlig forklaring av statusId.
    //
    public static String getStatusText(int statusId)
    {
        if (otStates.containsKey(new Integer(statusId)))
        {
            return (String) otStates.get(new Integer(statusId));
        } else
        {
            return "Ugyldig";
        }
    }

    // METOD:           getStatusId
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Henter statusId til en PreAuthorizationVo ved hjelp av en streng med en forklaring til aktuell statusId.
    //
    // PARAMETERE:      status - Tekstlig forklaring til statusId.
    //
    // RETUR:           StatusId eller AppsConstants.OT_STATUS_UNKNOWN om statusId ikke veret mulig.
    //
    public static Integer getStatusId(String status)
    {
        // otStates holds both directions, Integer to text and text to Integer. That lets one map
        // serve getStatusText and this method.
        if (otStates.containsKey(status))
        {
            return (Integer) otStates.get(status);
        } else
        {
            return AppsConstants.OT_STATUS_UNKNOWN;
        }
    }

    // METOD:           isOTStatus
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Sjekker om den tekstlige forklaringen av status kan vaere en PreAuthorizationVos status.
    //
    // PARAMETERE:      status - Tekstlig forklaring av statusId.
    //
    // RETUR:           True om statusId ligger fra OT_STATUS_OPEN til OT_STATUS_PENDING_REVERSAL.
    //
    public static boolean isOTStatus(String status)
    {
        if (status == null)
        {
            return false;
        }
        Integer statusId = getStatusId(status);
        // This relies on the constants OPEN to PENDING_REVERSAL forming a continuous numeric range
        // of the statuses that count as valid.
        if (statusId.intValue() >= AppsConstants.OT_STATUS_OPEN.intValue()
                && statusId.intValue() <= AppsConstants.OT_STATUS_PENDING_REVERSAL
                        .intValue())
        {
            return true;
        } else
        {
            return false;
        }
    }

    // METOD:           loadStates
    //
    // STATUS:          Privat
    //
    // BESKRIVELSE:     Laster de ulike statusene med deres respektive forklaring.
    //
    private static void loadStates()
    {
        otStates.put(AppsConstants.OT_STATUS_OPEN,
                "\u00c5pen");
        otStates.put(AppsConstants.OT_STATUS_CLOSED,
                "Lukket");
        otStates.put(AppsConstants.OT_STATUS_PENDING_REVERSAL,
                "Automatisk reversert");
        otStates.put(AppsConstants.OT_STATUS_CANCELLED,
                "Avbrutt");
        otStates.put(AppsConstants.OT_STATUS_FAILED,
                "Feilet");
        otStates.put(AppsConstants.OT_STATUS_UNKNOWN,
                "Ugyldig");

        otStates.put("\u00c5pen",
                AppsConstants.OT_STATUS_OPEN);
        otStates.put("Lukket",
                AppsConstants.OT_STATUS_CLOSED);
        otStates.put("Automatisk reversert",
                AppsConstants.OT_STATUS_PENDING_REVERSAL);
        otStates.put("Avbrutt",
                AppsConstants.OT_STATUS_CANCELLED);
        otStates.put("Feilet",
                AppsConstants.OT_STATUS_FAILED);
        otStates.put("Ugyldig",
                AppsConstants.OT_STATUS_UNKNOWN);
    }

    // METOD:           getScreenedPan
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Skjuler kortnummeret til kunden ved a gjore deler av
    //                  nummeret om til *.
    //
    // PARAMETERE:      orgPan - Opprinnelig kortnummer.
    //
    // RETUR:           Et Pan med *.
    //
    public static String getScreenedPan(String orgPan)
    {
        final int firstClearLength = 4;
        final int lastClearLength = 5;
        final String screenChar = "*";
        // Numbers shorter than 9 characters give an empty string, so nothing of a short number is
        // shown.
        if (orgPan == null || orgPan.equals("")
                || orgPan.length() < firstClearLength + lastClearLength)
        {
            return "";
        }

        // The first 4 and last 5 characters stay visible, e.g. a 16-digit number shows 4 digits, 7
        // stars, then 5 digits.
        int screenLength = orgPan.length() - firstClearLength
                - lastClearLength;
        String firstPart = orgPan.substring(0, firstClearLength);
        String lastPart = orgPan.substring(orgPan.length() - lastClearLength);
        StringBuffer panBuf = new StringBuffer(firstPart);
        for (int i = 0; i < screenLength; i++)
        {
            panBuf.append(screenChar);
        }
        panBuf.append(lastPart);
        return panBuf.toString();
    }

    // METOD:           convertDate_DD_MM_YYYY_HH_MM
    //
    // STATUS:          Publik
    //
    // BESKRIVELSE:     Endrer formateringen til en dato.
    //
    // PARAMETERE:      date - Datoen som skal formateres.
    //
    // RETUR:           Den formatterte datoen.
    //
    public static String convertDate_DD_MM_YYYY_HH_MM(Date date)
    {
        if (date == null)
        {
            return null;
        }

        // The default locale's date-time instance is cast to SimpleDateFormat, and the pattern is
        // then replaced, so only the time zone still comes from the default. A new formatter is
        // created per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = (SimpleDateFormat) DateFormat
                .getDateTimeInstance();
        formatter.applyPattern(DATE_FORMAT_DD_MM_YYYY_HH_MM);
        formatter.setLenient(false);

        return formatter.format(date);
    }
}

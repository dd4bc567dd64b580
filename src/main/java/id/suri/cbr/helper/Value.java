/*
 * Holds one server reply: a value string, a message string and the result list of DataStatusBank
 * rows. The fields have getters only.
 */
package id.suri.cbr.helper;

import id.suri.cbr.datana.DataStatusBank;

import java.util.List;

public class Value {

    String value;
    String message;
    List<DataStatusBank> result;

    public String getValue() {
        return value;
    }
    public String getMessage() {
        return message;
    }
    public List<DataStatusBank> getResult() {
        return result;
    }

}

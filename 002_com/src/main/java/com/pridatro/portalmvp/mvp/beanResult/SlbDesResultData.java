/*
 * Holds a result code and description, a main and a spare slb value, an int kcp_status and a list
 * of SpecialList overrides keyed by content provider. Its equals compares only slb values: first
 * the top-level main_slb and spared_slb, then the special entries paired by content_provider. It
 * ignores result_code, code_desc and kcp_status. TextUtils.isEmpty treats null and the empty
 * string alike throughout, so a null main_slb equals an empty one.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SlbDesResultData implements Serializable {
    private String result_code;
    private String code_desc;
    private String main_slb;
    private String spared_slb;
    private int kcp_status;
    private List<SpecialList> special;

    @Override
    public boolean equals(Object obj) {
        SlbDesResultData slbDesResultData= (SlbDesResultData) obj;
        // The top-level main_slb matches when both sides are empty or both hold the same text; for
        // example null against "" passes, while "a" against null fails.
        if ((!TextUtils.isEmpty(main_slb)&&main_slb.equals(slbDesResultData.getMain_slb()))||(TextUtils.isEmpty(main_slb)&&TextUtils.isEmpty(slbDesResultData.getMain_slb()))){
            // Same rule for spared_slb; a mismatch in either value falls through to the final
            // return false.
            if ((!TextUtils.isEmpty(spared_slb)&&spared_slb.equals(slbDesResultData.getSpared_slb()))||(TextUtils.isEmpty(spared_slb)&&TextUtils.isEmpty(slbDesResultData.getSpared_slb()))){
                // Both lists must be non-empty and of equal length; a size mismatch such as 2
                // against 3 skips both else branches and returns false.
                if (special!=null&&special.size()>0&&slbDesResultData.getSpecial()!=null&&slbDesResultData.getSpecial().size()>0&&special.size()==slbDesResultData.getSpecial().size()){
                    // Every entry is compared with every entry of the other list, keyed by
                    // content_provider, so order does not matter. A provider of this list missing
                    // from the other causes a mismatch, so {A,B} does not equal {A,C}.
                    for (int i=0;i<special.size();i++){
                        boolean found=false;
                        // j runs up to this list's size, which the check above made equal to the
                        // other list's size.
                        for (int j=0;j<special.size();j++){
                            // same content provider but differing slb addresses
                            if (special.get(i).getContent_provider().equals(slbDesResultData.getSpecial().get(j).getContent_provider())){
                                found=true;
                                // A matched pair differs when at least one main_slb is non-empty
                                // and this side's is empty or unequal; for example "x" against
                                // null returns false, and null against null passes. The next
                                // branch applies the same rule to spared_slb.
                                if ((!TextUtils.isEmpty(special.get(i).getMain_slb())||!TextUtils.isEmpty(slbDesResultData.getSpecial().get(j).getMain_slb()))&&(TextUtils.isEmpty(special.get(i).getMain_slb())||!special.get(i).getMain_slb().equals(slbDesResultData.getSpecial().get(j).getMain_slb()))){
                                    return false;
                                }else if ((!TextUtils.isEmpty(special.get(i).getSpared_slb())||!TextUtils.isEmpty(slbDesResultData.getSpecial().get(j).getSpared_slb()))&&(TextUtils.isEmpty(special.get(i).getSpared_slb())||!special.get(i).getSpared_slb().equals(slbDesResultData.getSpecial().get(j).getSpared_slb()))){
                                    return false;
                                }
                            }
                        }
                        // Only this list's providers are searched in the other, so with duplicates
                        // {A,A} against {A,B} passes when the slb values match.
                        if (!found){
                            return false;
                        }
                    }
                    return true;
                }else if (special==null&&slbDesResultData.getSpecial()==null){
                    return true;
                }else if (special!=null&&special.size()==0&&slbDesResultData.getSpecial()!=null&&slbDesResultData.getSpecial().size()==0){
                    return true;
                }

            }

        }
        return false;
    }

    public String getCode_desc() {
        return code_desc;
    }

    public int getKcp_status() {
        return kcp_status;
    }

    public String getMain_slb() {
        return main_slb;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getSpared_slb() {
        return spared_slb;
    }

    public List<SpecialList> getSpecial() {
        return special;
    }

    public void setCode_desc(String code_desc) {
        this.code_desc = code_desc;
    }

    public void setKcp_status(int kcp_status) {
        this.kcp_status = kcp_status;
    }

    public void setMain_slb(String main_slb) {
        this.main_slb = main_slb;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setSpared_slb(String spared_slb) {
        this.spared_slb = spared_slb;
    }

    public void setSpecial(List<SpecialList> special) {
        this.special = special;
    }

    @Override
    public String toString() {
        return "SlbDesResultData{" +
                "result_code='" + result_code + '\'' +
                ", code_desc='" + code_desc + '\'' +
                ", main_slb='" + main_slb + '\'' +
                ", spared_slb='" + spared_slb + '\'' +
                ", kcp_status=" + kcp_status +
                ", special=" + special +
                '}';
    }
}

/*
 * Plain bean pairing a nickname with a BigDecimal total, which keeps exact decimal values rather
 * than double; unlike the models extending BaseModel it has no id and is not Serializable.
 */
package com.calbedor.newtourongsu.models;

import java.math.BigDecimal;

public class GoldFingerLimitedDto {
    private String  nickName;
    private BigDecimal totalRobAmount;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public BigDecimal getTotalRobAmount() {
        return totalRobAmount;
    }

    public void setTotalRobAmount(BigDecimal totalRobAmount) {
        this.totalRobAmount = totalRobAmount;
    }
}

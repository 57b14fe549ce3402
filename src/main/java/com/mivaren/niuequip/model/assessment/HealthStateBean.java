package com.mivaren.niuequip.model.assessment;

import java.io.Serializable;
import java.util.List;

/**
 * Latest health evaluation for a customer, including per-factor advice.
 */
public class HealthStateBean implements Serializable
{
    public String CustomerNo;
    public String ID;
    public int LevelId;
    public String QuestionDate;
    public String Result;
    public String ReportDate;
    public List<RiskFactorBean> RiskFactorsList;
    public String Score;

//    "CustomerNo": "2222",
//            "ID": "359efa5bc6d749ced5c6a9e4adf969ff",
//            "LevelId": 2,
//            "QuestionDate": "/Date(1537109569000)/",
//            "Result": "高度体态和姿势风险",
//            "ReportDate": "",
//            "RiskFactorsList": [
//    {
//        "Advice": "常在有风和多灰尘地区降低刮伤风险，以避免灰尘，在颈后加一条有弹性的领巾，松紧适度，拉紧保持羽绒服保暖，或者佩戴面具。",
//            "Factor": "冷/冷冻空气",
//            "Sort": "A"
//    },
//    {
//        "Advice": "雨伞会遮住眼睛防止空气接触，摄入干净的食品或水（例如煮沸），避免长时间使用导致黄斑衰退的荧光屏。",
//            "Factor": "灰尘（或沙尘暴）",
//            "Sort": "E"
//    },
//    {
//        "Advice": "空气稀薄的地区降低风险空气稀薄，定期休息以达到充分再进行运动。",
//            "Factor": "高海拔",
//            "Sort": "B"
//    },
//    {
//        "Advice": "降雨地区降低风险降雨量大时，加一条有弹性的领巾，松紧适度，使用防风面罩，或者戴上眼镜在尽可能短时间内可能使用雨具。", "Factor": "暴风雨", "Sort": "C"
//    }]
}

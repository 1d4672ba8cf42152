/*
 * Eager singleton that lazily parses a JSON training config from action/fitness.config in the
 * app's private "main" directory and answers plan queries from it. loadConfig and
 * ensureConfigLoaded skip parsing once config is set. ensureConfigLoaded also deletes the
 * directory and returns false on failure. The query methods dereference config, so a load must
 * succeed first. A separate method zeroes the rows and columns of a matrix that hold zeros.
 */
package com.mirazo.fitness.women.workout.app;

import util.FileUtils;
import com.fasterxml.jackson.databind.json.JsonMapper;

import android.content.Context;

import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.model.TrainConfig;
import com.mirazo.fitness.women.workout.model.TrainningGroup;
import com.mirazo.fitness.women.workout.model.TrainningType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlanManager {


    private static final PlanManager instance = new PlanManager();
    private static final String TAG = PlanManager.class.getSimpleName();

    private PlanManager() {

    }

    private TrainConfig config;


    private void clearConfigDir(){
        File file = VApp.getInstance().getDir("main", Context.MODE_PRIVATE);
        // Removes the whole private "main" directory, including the config and the action files
        // that getActionPath points into.
        FileUtils.deleteAll(new File[]{file});
    }

    public static PlanManager getInstance() {
        return instance;
    }

    private String getConfigPath(){
        File file = VApp.getInstance().getDir("main", Context.MODE_PRIVATE);
        String path=file.getAbsolutePath();
        return path+"/action/fitness.config";
    }

    /**
     * Zeroes every row and column holding a 0, using the first row and column as markers, and
     * needs at least one row with all rows of equal length. Example: a 3x3 of ones with a 0 in the
     * centre ends with the middle row and column zeroed.
     */
    public void clearZeroRowsColumns(int[][] matrix) {
        int m = matrix.length;
        int n = matrix[0].length;

        // 标记第一列和第一行是否需要清零
        boolean clearFirstColumn = false;
        // The first row and column are scanned before any marking, because the marking step writes
        // zeros into them and would hide whether they held zeros to begin with.
        boolean clearFirstRow = false;

        // 检查第一列是否需要清零
        for (int i = 0; i < m; i++) {
            if (matrix[i][0] == 0) {
                clearFirstColumn = true;
                break;
            }
        }

        // 检查第一行是否需要清零
        for (int j = 0; j < n; j++) {
            if (matrix[0][j] == 0) {
                clearFirstRow = true;
                break;
            }
        }

        // 遍历其他位置，检查是否有0，如果有，则标记第一列和第一行
        for (int i = 1; i < m; i++) {
            for (int j = 1; j < n; j++) {
                if (matrix[i][j] == 0) {
                    matrix[i][0] = 0;  // 标记第i行
                    matrix[0][j] = 0;  // 标记第j列
                }
            }
        }

        // 根据第一行和第一列的标记清零其余位置
        for (int i = 1; i < m; i++) {
            for (int j = 1; j < n; j++) {
                if (matrix[i][0] == 0 || matrix[0][j] == 0) {
                    matrix[i][j] = 0;
                }
            }
        }
        // This runs last, since clearing the first row or column earlier would mark every column
        // or row for clearing.
        clearMatrixFlags(clearFirstRow, clearFirstColumn, matrix);
    }

    public void loadConfig() {
        if(config!=null) return;
        try{
            String path=getConfigPath();
            parseConfig(path);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean ensureConfigLoaded(){
        if(config!=null) return true;
        try{
            String path=getConfigPath();
            parseConfig(path);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            clearConfigDir();
            return false;
        }
    }

    private void parseConfig(String path) throws IOException{
        JsonMapper mapper=new JsonMapper();
        String json=FileUtils.readStream(path);
        // config is set before logContents(). If that throws, config stays set and later calls skip
        // parsing.
        config=mapper.readValue(json,TrainConfig.class);
        config.logContents();
    }

    public void clearMatrixFlags(boolean clearRows, boolean clearCols, int[][] matrix) {
        // 如果需要清零列
        if (clearCols) {
            for (int row = 0; row < matrix.length; row++) {
                matrix[row][0] = 0; // 将第一列清零
            }
        }

        // 如果需要清零行
        if (clearRows) {
            for (int col = 0; col < matrix[0].length; col++) {
                matrix[0][col] = 0; // 将第一行清零
            }
        }
    }


    public String getActionPath(String gifName) {
        File file = VApp.getInstance().getDir("main", Context.MODE_PRIVATE);
        return new File(file,"action/"+gifName).getAbsolutePath();
    }

    public List<Boolean> getCycle() {
        return config.getPlan().getCycle();
    }


    public List<Action> getActions(TrainningType type,int dayIndex) {
        List<TrainningGroup> target;
        // Only WholeBody uses dayIndex, 1-based into the standard list; Abs, Leg and every other
        // type, which falls to Belly, ignore it.
        if (type == TrainningType.WholeBody)
            target=config.getPlan().getStandard().get(dayIndex-1).getDayPlan();
        else if (type == TrainningType.Abs)
            target=config.getPlan().getAbs();
        else if (type == TrainningType.Leg)
            target=config.getPlan().getLeg();
        else
            target=config.getPlan().getBelly();
        return toActions(target);
    }

    private List<Action> toActions(List<TrainningGroup> targetGroups) {
        List<Action> actions=new ArrayList<>();
        for (TrainningGroup group : targetGroups){
            actions.add(buildAction(group));
        }
        return actions;
    }

    private Action buildAction(TrainningGroup group){
        for(Action action: config.getMotions()){
            // The rescaling below is applied to the result of copy(), not to the entry read from
            // config.
            action=action.copy();
            if(!matchesMotion(group,action))
                continue;
            // Rest time scales with the repeat ratio and is truncated: base repeat 10, base rest
            // 30 and group repeat 15 give 15/10*30 = 45.
            action.setBaseRestTime((int) (group.getRepeat() * 1.0 / action.getBaseRepeat() * (action.getBaseRestTime() * 1.0)));
            action.setBaseRepeat(group.getRepeat());
            return action;
        }
        // Returns null when no motion file name matches, so toActions can put null entries in its
        // list.
        return null;
    }


    private boolean matchesMotion(TrainningGroup group,Action action){
        // Matching is exact, case-sensitive equality of file names.
        return action.getMotionFileName().equals(group.getMotionFileName());
    }

    /**
     * dayOfWeek is 1-based and reads entry dayOfWeek - 1. Days past the cycle return false.
     */
    public boolean isDayEnabled(int dayOfWeek) {
        List<Boolean> conf=config.getPlan().getCycle();
        if(dayOfWeek>conf.size()) return false;
        return conf.get(dayOfWeek-1);
    }
}

/*
 * Declares getter and setter pairs for eight workout item properties (text, integers and a linked
 * Workout), which WorkoutItemProxy implements against stored table columns.
 */
package app.workout2;

import app.workout.Workout;

public interface WorkoutItemAccessor {
    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    int getDuration();

    void setDuration(int duration);

    int getNumber();

    void setNumber(int number);

    String getResistance();

    void setResistance(String resistance);

    Workout getWorkout();

    void setWorkout(Workout workout);

    int getColor();

    void setColor(int color);

    int getRpe();

    void setRpe(int rpe);
}
